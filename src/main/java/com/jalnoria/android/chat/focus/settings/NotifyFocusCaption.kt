/*
 * Caption states for the notify-focus setting: invalid, off, or focusing a named target.
 */
package com.jalnoria.android.chat.focus.settings

sealed interface NotifyFocusCaption {
    data object Invalid : NotifyFocusCaption

    /** 「未开启」=关断。 */
    data object Off : NotifyFocusCaption

    data class Focusing(val name: String) : NotifyFocusCaption
}
