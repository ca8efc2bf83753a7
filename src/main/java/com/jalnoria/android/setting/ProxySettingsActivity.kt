/*
 * Hosts the proxy settings page as its own activity. createPage supplies a new
 * ProxySettingsFragment, and startActivity launches the activity from any Context.
 */
package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ProxySettingsActivity : Hilt_ProxySettingsActivity() {

    override fun createPage(): Fragment = ProxySettingsFragment()

    companion object {
        fun startActivity(activity: Context) {
            activity.startActivity(Intent(activity, ProxySettingsActivity::class.java))
        }
    }
}
