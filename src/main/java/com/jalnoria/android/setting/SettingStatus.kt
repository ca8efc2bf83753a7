package com.jalnoria.android.setting

/** A row's trailing status: the label to show (none when null) and whether it is a warning. */
data class SettingStatus(val label: StatusLabel?, val warning: Boolean = false) {
    companion object {
        val NONE = SettingStatus(null)
        fun on() = SettingStatus(StatusLabel.ON)
        fun problem(label: StatusLabel) = SettingStatus(label, warning = true)
    }
}
