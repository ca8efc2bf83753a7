/*
 * Standalone activity whose page is a ScreenLockSettingFragment supplied by createPage. The
 * companion's startActivity launches it with an explicit intent that carries no extras.
 */
package com.jalnoria.android.setting

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailShellActivity
import dagger.hilt.android.AndroidEntryPoint

/** Shell activity hosting [ScreenLockSettingFragment]. */
@AndroidEntryPoint
class ScreenLockSettingActivity : Hilt_ScreenLockSettingActivity() {
    /**
     * Returns a new fragment with no arguments on every call.
     */
    override fun createPage(): Fragment = ScreenLockSettingFragment()

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, ScreenLockSettingActivity::class.java))
        }
    }
}
