/*
 * Shows the notification settings screen by placing a NotificationSettingsFragment into the shared
 * fragment-container layout, and offers a companion helper that starts this screen from any other
 * activity.
 */
package com.jalnoria.android.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jalnoria.android.R
import com.jalnoria.android.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts [NotificationSettingsFragment] in a plain fragment container.
 */
@AndroidEntryPoint
class NotificationSettingsActivity : Hilt_NotificationSettingsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and replacing it again would discard that restored fragment
        // and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, NotificationSettingsFragment.newInstance())
                .commit()
        }
    }

    companion object {
        fun startActivity(activity: Activity) {
            // Builds an explicit intent with no extras or flags.
            activity.startActivity(Intent(activity, NotificationSettingsActivity::class.java))
        }
    }
}
