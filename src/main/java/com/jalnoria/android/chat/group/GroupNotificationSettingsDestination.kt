/*
 * Binds one group id to the two ways of showing the notification settings detail: a fragment built
 * for that id, or an intent for the standalone activity.
 */
package com.jalnoria.android.chat.group

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.jalnoria.android.base.utils.pane.DetailDestination

class GroupNotificationSettingsDestination(
    private val groupId: String,
) : DetailDestination {
    /**
     * The group id also serves as the subject id.
     */
    override val subjectId: String
        get() = groupId

    override fun newFragment(): Fragment = GroupNotificationSettingsFragment.newInstance(groupId)

    override fun shellIntent(context: Context): Intent = GroupNotificationSettingsActivity.intent(context, groupId)
}
