/*
 * Opens one group's notification settings in its own activity, passing the group id in an intent
 * extra that createPage reads back.
 */
package com.jalnoria.android.chat.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Shell activity hosting [GroupNotificationSettingsFragment] for one group. */
@AndroidEntryPoint
class GroupNotificationSettingsActivity : Hilt_GroupNotificationSettingsActivity() {

    /**
     * A missing or empty group id gives null, so no page is built.
     */
    override fun createPage(): Fragment? =
        intent.getStringExtra(EXTRA_GROUP_ID)?.takeIf { it.isNotEmpty() }?.let { GroupNotificationSettingsFragment.newInstance(it) }

    companion object {
        /**
         * intent writes this key and createPage reads it, so both must change together.
         */
        private const val EXTRA_GROUP_ID = "group_id"

        fun intent(context: Context, groupId: String): Intent =
            Intent(context, GroupNotificationSettingsActivity::class.java).putExtra(EXTRA_GROUP_ID, groupId)

        fun start(activity: Activity, groupId: String) {
            activity.startActivity(intent(activity, groupId))
        }
    }
}
