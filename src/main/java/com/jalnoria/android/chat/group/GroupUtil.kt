package com.jalnoria.android.chat.group

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.network.group.GetGroupInfoResp
import com.jalnoria.android.network.group.GroupRepo
import jalnoria.android.messageserialization.MessageStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.updateRoomNameAndAvatar

/**
 * The groups of this account: fetched from the server into the `group` and `groupMemberContactor`
 * tables, with a flow for each group that changed and one for each full sync.
 */
class GroupUtil(
    private val groupRepo: GroupRepo,
    private val messageStore: MessageStore,
    private val wcdb: WCDB,
    private val userManager: UserManager,
    private val groupCryptoRepo: GroupCryptoRepo,
    private val groupMemberWriter: GroupMemberWriter,
) {
    private val _singleGroupsUpdate = MutableSharedFlow<GroupModel>(extraBufferCapacity = 64)

    /** Each group after it was saved; a status other than 0 means it was disbanded or left. */
    val singleGroupsUpdate: SharedFlow<GroupModel> = _singleGroupsUpdate.asSharedFlow()

    private val _groupsStatusUpdate = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits when a full sync of all groups has ended, whether or not it succeeded. */
    val getGroupsStatusUpdate: SharedFlow<Unit> = _groupsStatusUpdate.asSharedFlow()

    private val fetches = SingleFlight<String, GroupModel?>()

    /** The stored group [gid], or null when it is not stored. */
    fun getSingleGroupInfo(gid: String): GroupModel? = wcdb.group.getFirstObject(DBGroupModel.gid.eq(gid))

    /** A tick to pass as refreshAfter, so the next fetch runs after it instead of joining an older one. */
    fun fetchMark(): Long = fetches.mark()

    /**
     * Fetches group [gid] and saves it with its members, then returns what was stored. A stored
     * active group is returned as it is unless [force]. With [writeSession], nothing is written
     * once the signed-in account or credential has changed. Answers null when the fetch failed.
     */
    suspend fun fetchAndSaveSingleGroupInfo(
        gid: String,
        force: Boolean = false,
        writeSession: GroupWriteSession? = null,
        refreshAfter: Long? = null,
    ): GroupModel? {
        if (!force && refreshAfter == null) getSingleGroupInfo(gid)?.takeIf { it.status == 0 }?.let { return it }
        return fetches.run(gid, refreshAfter) {
            val response = groupRepo.getGroupInfo(gid)
            val allowed: (() -> Boolean)? = writeSession?.let { session -> { session.isCurrent(userManager) } }
            val data = response.data
            when {
                response.isSuccess && data != null -> save(gid, data, allowed)
                response.status == STATUS_NOT_MEMBER -> markInactive(gid, allowed)
                else -> null
            }
        }
    }

    /**
     * Fetches every group of this account and saves it; stored groups the server no longer lists
     * are marked left. [showError] only logs here: the caller's page shows the outcome.
     */
    suspend fun syncAllGroupAndAllGroupMembers(forceUpdate: Boolean, showError: Boolean) {
        try {
            val response = groupRepo.getGroups()
            val groups = response.data?.groups
            if (!response.isSuccess || groups == null) {
                if (showError) L.w { "[GroupUtil] sync groups refused status=${response.status}" }
                return
            }
            val listed = groups.mapNotNull { it.gid }.toSet()
            for (group in groups) {
                val gid = group.gid ?: continue
                val stored = getSingleGroupInfo(gid)
                if (forceUpdate || stored == null || stored.version != group.version || group.members == null) {
                    val full = if (group.members != null) group else groupRepo.getGroupInfo(gid).data ?: continue
                    save(gid, full, null)
                }
            }
            wcdb.group.getAllObjects(DBGroupModel.status.eq(0))
                .filter { it.gid !in listed }
                .forEach { markInactive(it.gid, null) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (showError) L.w { "[GroupUtil] sync groups failed: ${e.stackTraceToString()}" }
        } finally {
            _groupsStatusUpdate.tryEmit(Unit)
        }
    }

    private fun save(gid: String, data: GetGroupInfoResp, allowed: (() -> Boolean)?): GroupModel {
        val group = (getSingleGroupInfo(gid) ?: GroupModel().also { it.gid = gid }).apply {
            name = data.name ?: name
            avatar = data.avatar ?: avatar
            status = data.status
            version = data.version
            messageExpiry = data.messageExpiry ?: messageExpiry
            invitationRule = data.invitationRule ?: invitationRule
            anyoneRemove = data.anyoneRemove ?: anyoneRemove
            rejoin = data.rejoin ?: rejoin
            publishRule = data.publishRule ?: publishRule
            linkInviteSwitch = data.linkInviteSwitch ?: linkInviteSwitch
            remindCycle = data.remindCycle ?: remindCycle
            criticalAlert = data.criticalAlert ?: criticalAlert
        }
        requireGroupWriteSession(allowed)
        wcdb.group.insertOrReplaceObject(group)
        data.members?.let { groupMemberWriter.replaceMembers(gid, it, allowed) }
        wcdb.room.getFirstObject(DBRoomModel.roomId.eq(gid))?.let { updateRoomNameAndAvatar(it) }
        _singleGroupsUpdate.tryEmit(group)
        return group
    }

    private fun markInactive(gid: String, allowed: (() -> Boolean)?): GroupModel? {
        val group = getSingleGroupInfo(gid) ?: return null
        requireGroupWriteSession(allowed)
        group.status = STATUS_LEFT
        wcdb.group.updateValue(STATUS_LEFT, DBGroupModel.status, DBGroupModel.gid.eq(gid))
        _singleGroupsUpdate.tryEmit(group)
        return group
    }

    companion object {
        /** The server's status for a group the account is not a member of. */
        const val STATUS_NOT_MEMBER = 3
        /** The stored status of a group the account left or was removed from. */
        const val STATUS_LEFT = 1
    }
}
