/*
 * Starts a group-member search for one group: intent() packs the group id with the fragment's own
 * argument bundle, and createPage reads it back under the same "groupId" key.
 */
package com.jalnoria.android.chat.group

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import dagger.hilt.android.AndroidEntryPoint

/**
 * Shell activity hosting [GroupMembersSearchFragment] for one group.
 */
@AndroidEntryPoint
class GroupMembersSearchActivity : Hilt_GroupMembersSearchActivity() {

    override fun createPage(): Fragment? {
        val groupId = intent.getStringExtra("groupId")
        // A missing or empty id yields no page.
        if (groupId.isNullOrEmpty()) return null
        return GroupMembersSearchFragment.newInstance(groupId)
    }

    companion object {
        fun intent(context: Context, groupId: String): Intent {
            return Intent(context, GroupMembersSearchActivity::class.java)
                .putExtras(GroupMembersSearchFragment.arguments(groupId))
        }
    }
}
