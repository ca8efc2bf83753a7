/*
 * Passes a member list to the fragment's mGroupsAdapter through submitList, so the adapter shows
 * it.
 */
package com.jalnoria.android.chat.group

private fun GroupInfoFragment.submitMembers(members: List<GroupMemberModel>) {
    mGroupsAdapter.submitList(members)
}
