package com.jalnoria.android.chat.focus

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.GlobalNotificationType
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.focus.GroupNotifyPolicy.Category
import com.jalnoria.android.chat.focus.GroupNotifyPolicy.Decision
import com.jalnoria.android.chat.focus.GroupNotifyPolicy.Input
import com.jalnoria.android.chat.focus.GroupNotifyPolicy.MuteOptions
import com.jalnoria.android.chat.focus.GroupNotifyPolicy.NotifyLevel
import com.jalnoria.android.network.responses.MuteStatus
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Message
import jalnoria.android.messageserialization.model.TextMessage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.wcdb
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.RoomModel

/**
 * Decides whether a notification should be delivered. Gathers the rule inputs in one place
 * (focus state, mute, per-group mention settings, effective notification level) and feeds them to
 * [GroupNotifyPolicy]. The caller delivers iff the returned Decision.notify is true.
 */
@Singleton
class GroupNotifyGate @Inject constructor(
    private val userManager: UserManager,
    private val focusRepository: GroupFocusRepository
) {

    /** Decides whether a message should notify. */
    suspend fun decideMessage(
        forWhat: For,
        message: Message,
        room: RoomModel?
    ): Decision {
        // Load focus state first, because decide() reads focusRepository.effectiveNow() and would
        // otherwise see unloaded state.
        focusRepository.ensureLoaded()
        val category = categoryOf(message)
        // Level/mention settings are read from the local store; mute state is read off [room].
        return withContext(Dispatchers.IO) {
            decide(
                roomId = forWhat.id,
                isGroup = forWhat is For.Group,
                category = category,
                room = room
            )
        }
    }

    /** Whether an incoming group call may trigger the ringing flow. */
    suspend fun shouldNotifyGroupCall(gid: String): Boolean {
        focusRepository.ensureLoaded()
        val room = withContext(Dispatchers.IO) { readRoom(gid) }
        // Short-circuit while disabled for unmuted groups: avoids an unnecessary level select when the feature is off.
        if (!focusRepository.effectiveNow().featureEnabled && room?.muteStatus != MuteStatus.MUTED.value) return true
        // Group calls go through the full policy: focus state and per-group mute.
        val decision = withContext(Dispatchers.IO) {
            decide(
                roomId = gid,
                isGroup = true,
                category = GroupNotifyPolicy.Category.GROUP_CALL,
                room = room
            )
        }
        // Log suppressed calls for diagnostics.
        if (!decision.notify) L.i { "[GroupFocus] group call suppressed reason=${decision.reason}" }
        return decision.notify
    }

    /**
     * This does blocking database reads, so both callers run it on Dispatchers.IO.
     */
    private fun decide(
        roomId: String,
        isGroup: Boolean,
        category: Category,
        room: RoomModel?
    ): Decision {
        // A null room or any status other than MUTED counts as unmuted, and its MuteOptions fields
        // are then all null.
        val muted = room?.muteStatus == MuteStatus.MUTED.value
        // Only unmuted groups look up the level. Muted rooms and one-to-one chats pass ALL, so the
        // level adds no suppression there. gid is null outside groups.
        return GroupNotifyPolicy.decide(
            Input(
                gid = roomId.takeIf { isGroup },
                category = category,
                muted = muted,
                muteOptions = MuteOptions(
                    allowMentionMe = room?.allowMentionMe,
                    allowMentionAll = room?.allowMentionAll,
                    allowGroupCall = room?.allowGroupCall
                ),
                level = if (isGroup && !muted) readLevel(roomId) else NotifyLevel.ALL,
                focus = focusRepository.effectiveNow()
            )
        )
    }

    private fun categoryOf(message: Message): Category {
        // Non-text messages have no mentions, and mentions without a uid are dropped before
        // categorising.
        val mentions = (message as? TextMessage)?.mentions?.mapNotNull { it.uid } ?: emptyList()
        return GroupNotifyPolicy.categorize(mentions, globalServices.myId)
    }

    /** Effective level: per-group override when not useGlobal, else the account-global level. */
    private fun readLevel(gid: String): NotifyLevel {
        val perGroup = wcdb.groupMemberContactor.getFirstObject(
            DBGroupMemberContactorModel.gid.eq(gid)
                .and(DBGroupMemberContactorModel.id.eq(globalServices.myId))
        )
        // A per-group row overrides the global level unless useGlobal is true. A null useGlobal
        // still counts as an override. With no row for this member, the account-global level
        // applies.
        val value = if (perGroup != null && perGroup.useGlobal != true) {
            perGroup.notification
        } else {
            userManager.getUserData()?.globalNotification
        }
        // A null or unrecognised stored value falls back to ALL, so notifications are never
        // suppressed by an unknown setting.
        return when (value) {
            GlobalNotificationType.OFF.value -> NotifyLevel.OFF
            GlobalNotificationType.MENTION.value -> NotifyLevel.MENTION
            else -> NotifyLevel.ALL
        }
    }

    /**
     * Returns null when the room is not stored locally; decide() then treats it as unmuted.
     */
    private fun readRoom(roomId: String): RoomModel? =
        wcdb.room.getFirstObject(DBRoomModel.roomId.eq(roomId))
}
