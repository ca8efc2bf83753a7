/*
 * Lists the three kinds of paused-notification dialog the settings screen can show.
 */
package com.jalnoria.android.chat.focus.settings

enum class PausedDialog {
    MUTE_BY_FOCUS,

    NOTIFY_BY_FOCUS,

    NOTIFY_BY_MUTE,
}
