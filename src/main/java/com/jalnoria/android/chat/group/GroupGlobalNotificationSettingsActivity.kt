/*
 * Puts the account-wide default group notification page into its own activity, building a fresh
 * fragment with no arguments.
 */
package com.jalnoria.android.chat.group

import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Shell activity hosting [GroupGlobalNotificationSettingsFragment]. */
@AndroidEntryPoint
class GroupGlobalNotificationSettingsActivity : Hilt_GroupGlobalNotificationSettingsActivity() {
    override fun createPage(): Fragment = GroupGlobalNotificationSettingsFragment.newInstance()
}
