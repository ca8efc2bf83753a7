package com.jalnoria.android.chat.group.mvi

import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.group.GroupMemberModel
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.wcdb

/** The stored state of a group that its management pages read, and the contacts they can add. */
class GroupPageStore {
    /** A group as stored: its status, members and rules; [encrypted] when its group key is stored. */
    data class Snapshot(
        val status: Int,
        val members: List<GroupMemberModel>,
        val invitationRule: Int?,
        val publishRule: Int?,
        val anyoneRemove: Boolean,
        val criticalAlert: Boolean,
        val encrypted: Boolean,
    )

    fun snapshot(gid: String): Snapshot? {
        val group = wcdb.group.getFirstObject(DBGroupModel.gid.eq(gid)) ?: return null
        val members = wcdb.groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.gid.eq(gid)).map {
            GroupMemberModel(gid, it.id, it.displayName, it.remark, it.avatar, it.groupRole, listOfNotNull(it.displayName, it.remark))
        }
        return Snapshot(
            group.status, members, group.invitationRule, group.publishRule, group.anyoneRemove == true,
            criticalAlert = group.criticalAlert == true, encrypted = GroupCryptoRepo().hasKeys(gid),
        )
    }

    /** The account's contacts, as rows of a member picker. */
    fun contacts(): List<GroupMemberModel> = wcdb.contactor.getAllObjects().map {
        GroupMemberModel(null, it.id, it.name, it.remark, it.avatar, 2, listOfNotNull(it.name, it.remark, it.email))
    }
}
