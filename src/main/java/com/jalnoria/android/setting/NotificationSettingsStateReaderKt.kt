package com.jalnoria.android.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.NotificationFixJump
import com.jalnoria.android.base.widget.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Opens the system screen for [fix] and records the jump through [stateReader]. */
internal fun Fragment.openNotificationFix(fix: NotificationFix, stateReader: NotificationSettingsStateReader) {
    // Scoped to the view lifecycle, so the jump is cancelled if the view is destroyed first.
    viewLifecycleOwner.lifecycleScope.launch {
        val appContext = requireContext().applicationContext
        val messageBlocked = fix == NotificationFix.MESSAGE_CATEGORY
        // Only the message category fix needs to know whether the message channel group is blocked.
        val messageGroupBlocked = messageBlocked && withContext(Dispatchers.IO) {
            NotificationFixJump.isMessageGroupBlocked(appContext)
        }
        // Taken after the IO switch; requireActivity throws if the fragment is no longer attached.
        val entryActivity = requireActivity()
        val opened = NotificationFixJump.openTracking(entryActivity, fix, messageGroupBlocked)
        if (opened == null) {
            L.w { "[NotificationSettings] fix jump failed fix=$fix" }
            ToastUtil.show(com.jalnoria.android.chat.R.string.notification_settings_open_fail)
        }
        // Runs even when the jump failed; the null intent is passed on unchanged.
        stateReader.recordFixOpened(fix, opened)
    }
}
