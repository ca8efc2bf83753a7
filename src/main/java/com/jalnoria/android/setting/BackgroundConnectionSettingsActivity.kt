/*
 * Opens the background connection settings page as its own screen: the companion's startActivity
 * launches this activity, and createPage hands the shell the settings fragment to show.
 */
package com.jalnoria.android.setting

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailShellActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BackgroundConnectionSettingsActivity : Hilt_BackgroundConnectionSettingsActivity() {

    /**
     * Returns a new fragment on every call, so no page state is shared between calls.
     */
    override fun createPage(): Fragment = BackgroundConnectionSettingsFragment()

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(
                Intent(activity, BackgroundConnectionSettingsActivity::class.java)
            )
        }
    }
}
