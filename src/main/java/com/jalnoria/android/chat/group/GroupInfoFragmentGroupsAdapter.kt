/*
 * Handles taps on group member tiles. The "+" tile opens the members screen in mode 1 and the "-"
 * tile opens it in mode 0, but only when permitted; otherwise it shows a permission toast. Any
 * other tile opens that member's contact details.
 */
package com.jalnoria.android.chat.group

import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailDestination

class GroupInfoFragmentGroupsAdapter(private val fragment: GroupInfoFragment) : GroupInfoMemberAdapter() {
    override fun onItemClick(contact: GroupMemberModel) {
        when (contact.uid) {
            "+" -> {
                // A role value below 2 is allowed outright. Otherwise adding is allowed only when
                // invitationRule is exactly 2, so a null groupInfo or a null rule shows the toast.
                if (fragment.role < 2
                    || (fragment.groupInfo?.invitationRule != null && fragment.groupInfo?.invitationRule == 2)
                ) {
                    fragment.gotoMembersActivity(1)
                } else {
                    ToastUtil.show(fragment.getString(R.string.group_permission_denied))
                }
            }
            "-" -> {
                // With a role of 2 or higher, removing needs anyoneRemove to be true; a null
                // groupInfo or false shows the toast.
                if (fragment.role < 2
                    || fragment.groupInfo?.anyoneRemove == true
                ) {
                    fragment.gotoMembersActivity(0)
                } else {
                    ToastUtil.show(fragment.getString(R.string.group_permission_denied))
                }
            }
            else -> {
                // A null uid opens nothing.
                contact.uid?.let { uid ->
                    fragment.detailNavigation().push(fragment, ContactDetailDestination(uid, "fromGroup", fragment.groupId))
                }
            }
        }
    }
}
