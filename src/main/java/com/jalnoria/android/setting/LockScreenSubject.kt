package com.jalnoria.android.setting

import androidx.annotation.StringRes
import com.jalnoria.android.chat.R

/** Which page the lock-screen rows sit on; each explains full-screen display in its own words. */
enum class LockScreenSubject(@StringRes val fullScreenNote: Int) {
    CALLS(R.string.notification_full_screen_note_calls),
    CRITICAL_ALERTS(R.string.notification_full_screen_note_critical),
}
