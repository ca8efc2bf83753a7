package com.jalnoria.android.chat.group

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailDestination
import com.jalnoria.android.chat.group.mvi.GroupPageContract.MemberAction
import com.jalnoria.android.chat.group.mvi.GroupPageContract.ModeratorAction
import com.jalnoria.android.chat.group.mvi.GroupPageContract.Page
import dagger.hilt.android.AndroidEntryPoint

/** The member picker: adds members to the group or removes them ([GroupSelectionPageFragment] on [Page.MEMBERS]). */
@AndroidEntryPoint
class GroupSelectMemberFragment : Hilt_GroupSelectMemberFragment()

/** The moderator picker: adds or removes moderators, or hands the ownership on ([Page.MODERATORS]). */
@AndroidEntryPoint
class GroupModeratorsFragment : Hilt_GroupModeratorsFragment()

/** Shell activity of the member picker; its extras are the page arguments. */
@AndroidEntryPoint
class GroupSelectMemberActivity : Hilt_GroupSelectMemberActivity() {
    override fun createPage(): Fragment? = intent.extras?.takeIf { !it.getString("group_id").isNullOrEmpty() }
        ?.let { args -> GroupSelectMemberFragment().apply { arguments = args } }

    companion object {
        fun intent(context: Context, gid: String, type: MemberAction): Intent =
            Intent(context, GroupSelectMemberActivity::class.java).putExtras(groupPageArguments(gid, Page.MEMBERS, type = type))
    }
}

/** Shell activity of the group management page. */
@AndroidEntryPoint
class GroupManagementActivity : Hilt_GroupManagementActivity() {
    override fun createPage(): Fragment? = intent.getStringExtra("group_id")?.takeIf { it.isNotEmpty() }?.let { GroupManagementFragment.newInstance(it) }
}

/** Shell activity of the moderator picker; its extras are the page arguments. */
@AndroidEntryPoint
class GroupModeratorsManagementActivity : Hilt_GroupModeratorsManagementActivity() {
    override fun createPage(): Fragment? = intent.extras?.takeIf { !it.getString("group_id").isNullOrEmpty() }
        ?.let { args -> GroupModeratorsFragment().apply { arguments = args } }
}

class GroupManagementDestination(private val groupId: String) : DetailDestination {
    override val subjectId: String get() = groupId

    override fun newFragment(): Fragment = GroupManagementFragment.newInstance(groupId)

    override fun shellIntent(context: Context): Intent =
        Intent(context, GroupManagementActivity::class.java).putExtras(groupPageArguments(groupId, Page.MANAGEMENT))
}

class GroupModeratorsDestination(private val groupId: String, private val action: ModeratorAction) : DetailDestination {
    override val subjectId: String get() = "$groupId:${action.name}"

    override fun newFragment(): Fragment = GroupModeratorsFragment().apply { arguments = groupPageArguments(groupId, Page.MODERATORS, action) }

    override fun shellIntent(context: Context): Intent =
        Intent(context, GroupModeratorsManagementActivity::class.java).putExtras(groupPageArguments(groupId, Page.MODERATORS, action))
}
