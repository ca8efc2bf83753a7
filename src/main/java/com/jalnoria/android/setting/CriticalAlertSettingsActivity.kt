package com.jalnoria.android.setting

import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shell host for the critical-alerts (重要提醒) sub-page. Thin wrapper — the page Fragment carries
 * everything; this Activity is the target of [CriticalAlertSettingsDestination.shellIntent].
 */
@AndroidEntryPoint
class CriticalAlertSettingsActivity : Hilt_CriticalAlertSettingsActivity() {
    /**
     * Builds a new fragment on every call. It is the same page class that
     * CriticalAlertSettingsDestination.newFragment returns, so both entry points show the same
     * content.
     */
    override fun createPage(): Fragment = CriticalAlertSettingsFragment()
}
