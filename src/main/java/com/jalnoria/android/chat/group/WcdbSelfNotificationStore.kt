/*
 * Reads and writes the current user's own member row in WCDB, found by group id and member id.
 * Reading fills in defaults for missing fields, and writing updates only the fields the request
 * sets.
 */
package com.jalnoria.android.chat.group

import com.jalnoria.android.network.group.ChangeSelfSettingsInGroupReq
import com.tencent.wcdb.base.Value

import org.jalnoria.app.database.wcdb
import org.jalnoria.app.database.models.DBGroupMemberContactorModel

object WcdbSelfNotificationStore : SelfNotificationStore {
    override fun read(groupId: String, myId: String): SelfNotification? {
        val row = wcdb.groupMemberContactor.getFirstObject(where(groupId, myId)) ?: return null
        // Null columns read as false and 0, so a row with unset settings still yields a value.
        return SelfNotification(row.useGlobal ?: false, row.notification ?: 0)
    }

    override fun write(groupId: String, myId: String, change: ChangeSelfSettingsInGroupReq) {
        // Each field the request sets gets its own update, and null fields leave their column
        // unchanged.
        change.useGlobal?.let {
            wcdb.groupMemberContactor.updateValue(
                Value(it),
                DBGroupMemberContactorModel.useGlobal,
                where(groupId, myId)
            )
        }
        change.notification?.let {
            wcdb.groupMemberContactor.updateValue(
                it.toInt(),
                DBGroupMemberContactorModel.notification,
                where(groupId, myId)
            )
        }
    }

    private fun where(groupId: String, myId: String) =
        DBGroupMemberContactorModel.gid.eq(groupId).and(DBGroupMemberContactorModel.id.eq(myId))
}
