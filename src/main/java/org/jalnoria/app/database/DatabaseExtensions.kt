package org.jalnoria.app.database

import com.tencent.wcdb.winq.Expression
import com.tencent.wcdb.winq.Order
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.SharedContact
import jalnoria.android.messageserialization.model.TextMessage
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBReactionModel
import org.jalnoria.app.database.models.DBReadInfoModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.GroupMemberContactorModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.ReactionModel
import org.jalnoria.app.database.models.ReadInfoModel
import org.jalnoria.app.database.models.RoomModel

/**
 * The accounts with these ids: contacts first, then the rest from group members (one row each).
 * Ids found in neither table are left out.
 */
fun WCDB.getContactorsFromAllTable(ids: List<String>): List<ContactorModel> {
    if (ids.isEmpty()) return emptyList()
    val contacts = contactor.getAllObjects(DBContactorModel.id.`in`(ids.distinct()))
    val found = contacts.mapTo(HashSet()) { it.id }
    val rest = ids.filter { it !in found }.distinct()
    val members = if (rest.isEmpty()) emptyList() else groupMemberContactor
        .getAllObjects(DBGroupMemberContactorModel.id.`in`(rest))
        .distinctBy { it.id }
        .map { convertToContactorModel(it) }
    return contacts + members
}

fun WCDB.getContactorFromAllTable(id: String): ContactorModel? = getContactorsFromAllTable(listOf(id)).firstOrNull()

fun WCDB.getGroupMemberCount(gid: String): Int =
    groupMemberContactor.getValue(DBGroupMemberContactorModel.databaseId.count(), DBGroupMemberContactorModel.gid.eq(gid))?.int ?: 0

/** How many active groups both [contactId] and [myId] are members of. */
fun WCDB.getCommonGroupsCount(contactId: String, myId: String): Int {
    val mine = groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.id.eq(myId)).mapTo(HashSet()) { it.gid }
    val shared = groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.id.eq(contactId))
        .map { it.gid }.filter { it.isNotEmpty() && it in mine }.distinct()
    if (shared.isEmpty()) return 0
    return group.getAllObjects(DBGroupModel.gid.`in`(shared).and(DBGroupModel.status.eq(0))).size
}

/** How far each member has read in [roomId]. */
fun WCDB.getReadInfoList(roomId: String): List<ReadInfoModel> = readInfo.getAllObjects(DBReadInfoModel.roomId.eq(roomId))

/** The members of this group, or null when the group has none stored. */
fun GroupModel.getMembers(): List<GroupMemberContactorModel>? =
    wcdb.groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.gid.eq(gid)).takeIf { it.isNotEmpty() }

/** A contact as a row of the member table that is not tied to a group (gid ""). */
fun ContactorModel.covertToGroupMemberContactorModel(): GroupMemberContactorModel = GroupMemberContactorModel().also {
    it.id = id
    it.displayName = name
    it.remark = remark
    it.avatar = avatar
    it.number = number
}

fun convertToContactorModel(member: GroupMemberContactorModel): ContactorModel = ContactorModel().also {
    it.id = member.id
    it.name = member.displayName
    it.remark = member.remark
    it.avatar = member.avatar
    it.number = member.number
}

fun MessageModel.reactions(): List<ReactionModel> = wcdb.reaction.getAllObjects(DBReactionModel.messageId.eq(id))

fun sharedContacts(message: MessageModel): List<SharedContact> = wcdb.sharedContactsOf(message.id)

/** The forwards of [message]; a shared contact card rides on it as the contact's id and name. */
fun forwardContext(message: MessageModel): ForwardContext {
    val forwards = wcdb.forwardsOf(message) ?: ForwardContext(emptyList(), message.roomType == 1)
    wcdb.sharedContactsOf(message.id).firstOrNull()?.let { contact ->
        forwards.sharedContactId = contact.phone?.firstOrNull()?.value
        forwards.sharedContactName = contact.name?.displayName
    }
    return forwards
}

fun MessageModel.convertToTextMessage(): TextMessage? = wcdb.toTextMessage(this)

/** Deletes [message] with its attachments, quote, forwards, mentions, reactions and shared contacts. */
fun delete(message: MessageModel) = wcdb.deleteMessage(message)

/** Calls [block] for every message matching [condition], reading [pageSize] rows at a time in row order. */
fun forEachMessagePaged(condition: Expression, pageSize: Long = 500, block: (MessageModel) -> Unit) {
    var lastId = 0L
    while (true) {
        val page = wcdb.message.getAllObjects(
            condition.and(DBMessageModel.databaseId.gt(lastId)), DBMessageModel.databaseId.order(Order.Asc), pageSize,
        )
        page.forEach(block)
        if (page.size < pageSize) return
        lastId = page.last().databaseId
    }
}

/** Fills the room's name and avatar from its group, or from the account it chats with. */
fun updateRoomNameAndAvatar(room: RoomModel) {
    val (name, avatar) = if (room.roomType == 1) {
        wcdb.group.getFirstObject(DBGroupModel.gid.eq(room.roomId))?.let { it.name to it.avatar } ?: return
    } else {
        wcdb.getContactorFromAllTable(room.roomId)?.let { (it.remark?.takeIf(String::isNotEmpty) ?: it.name) to it.avatar } ?: return
    }
    wcdb.room.updateRow(
        arrayOf(com.tencent.wcdb.base.Value(name), com.tencent.wcdb.base.Value(avatar)),
        arrayOf(DBRoomModel.roomName, DBRoomModel.roomAvatarJson),
        DBRoomModel.roomId.eq(room.roomId),
    )
    room.roomName = name
    room.roomAvatarJson = avatar
    WCDBUpdateService.notifyRoomTableUpdated()
}
