package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailDestination

/**
 * [DetailDestination] for the critical-alerts (重要提醒) sub-page. [shellIntent] starts
 * [CriticalAlertSettingsActivity], which hosts the same Fragment.
 */
object CriticalAlertSettingsDestination : DetailDestination {
    /**
     * Returns a fresh instance on each call, so callers never share one fragment.
     */
    override fun newFragment(): Fragment = CriticalAlertSettingsFragment()

    override fun shellIntent(context: Context): Intent = Intent(context, CriticalAlertSettingsActivity::class.java)
}
