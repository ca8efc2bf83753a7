package com.jalnoria.android.chat.group

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.jalnoria.android.base.utils.pane.DetailDestination

/**
 * [DetailDestination] that opens the group-member search box for [groupId].
 * As a page it creates [GroupMembersSearchFragment]; as a shell it starts [GroupMembersSearchActivity].
 */
class GroupMembersSearchDestination(private val groupId: String) : DetailDestination {

    /**
     * Each call builds a fresh fragment carrying groupId in its arguments.
     */
    override fun newFragment(): Fragment = GroupMembersSearchFragment.newInstance(groupId)

    /**
     * Shell route: the activity reads the same groupId extra to build the page.
     */
    override fun shellIntent(context: Context): Intent =
        GroupMembersSearchActivity.intent(context, groupId)

    /** The group this page belongs to. */
    override val subjectId: String get() = groupId
}
