package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import com.jalnoria.android.base.utils.pane.DetailDestination

/**
 * Protected Apps (Screen Lock Setting) destination, shown as
 * [ScreenLockSettingFragment] or in [ScreenLockSettingActivity].
 */
object ScreenLockSettingDestination : DetailDestination {
    /**
     * Each call returns a new instance, matching what the shell activity hosts.
     */
    override fun newFragment(): ScreenLockSettingFragment = ScreenLockSettingFragment()
    override fun shellIntent(context: Context): Intent =
        Intent(context, ScreenLockSettingActivity::class.java)
}
