package com.jalnoria.android.chat.group

import com.jalnoria.android.network.group.GroupMemberResp
import org.jalnoria.app.database.getContactorFromAllTable
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.models.GroupMemberContactorModel
import org.jalnoria.app.database.wcdb

/** Writes a group's member list into the `groupMemberContactor` table. */
class GroupMemberWriter {
    /**
     * Replaces the stored members of [gid] with [members]. A member the server sends without a name
     * or avatar keeps what is known of that account. Writes nothing when [allowed] answers false.
     */
    fun replaceMembers(gid: String, members: List<GroupMemberResp>, allowed: (() -> Boolean)?) {
        val rows = members.map { member ->
            val known = wcdb.getContactorFromAllTable(member.uid)
            GroupMemberContactorModel().also {
                it.gid = gid
                it.id = member.uid
                it.displayName = member.displayName ?: known?.name
                it.remark = known?.remark
                it.avatar = member.avatar ?: known?.avatar
                it.number = known?.number
                it.groupRole = member.role
                it.rapidRole = member.rapidRole
                it.notification = member.notification
                it.useGlobal = member.useGlobal
            }
        }
        requireGroupWriteSession(allowed)
        wcdb.groupMemberContactor.deleteObjects(DBGroupMemberContactorModel.gid.eq(gid))
        wcdb.groupMemberContactor.insertObjects(rows)
    }
}
