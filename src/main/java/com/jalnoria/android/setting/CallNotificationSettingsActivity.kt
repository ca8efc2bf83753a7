/*
 * Gives the call notification settings page its own activity, whose createPage returns a new
 * CallNotificationSettingsFragment.
 */
package com.jalnoria.android.setting

import androidx.fragment.app.Fragment

import dagger.hilt.android.AndroidEntryPoint

/** Shell activity hosting [CallNotificationSettingsFragment]. */
@AndroidEntryPoint
class CallNotificationSettingsActivity : Hilt_CallNotificationSettingsActivity() {
    override fun createPage(): Fragment = CallNotificationSettingsFragment()
}
