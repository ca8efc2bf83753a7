package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Shell host for NotificationContentDisplaySettingsFragment when the page is opened outside the dual-pane index. */
@AndroidEntryPoint
class NotificationContentDisplaySettingsActivity : Hilt_NotificationContentDisplaySettingsActivity() {
    override fun createPage(): Fragment = NotificationContentDisplaySettingsFragment()

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, NotificationContentDisplaySettingsActivity::class.java))
        }
    }
}
