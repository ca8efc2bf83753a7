package com.jalnoria.android.setting

import androidx.annotation.StringRes

/** The status text of a row ([res] may be null) and whether it is shown as a warning. */
data class BgStatus(
    @StringRes val res: Int?,
    val warning: Boolean,
)
