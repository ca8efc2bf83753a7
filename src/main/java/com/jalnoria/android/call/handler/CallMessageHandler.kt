/*
 * Turns call messages received in conversations into local call state. An invite is recorded in
 * CallDataManager and rings this device unless that room is already current or ringing. A control
 * stops that room's ringing and may drop the joinable call. It is passed to the running session
 * only when it targets the room in progress. Messages with an empty room id, or arriving while the
 * messaging gate is closed, are dropped and reported as false.
 */
package com.jalnoria.android.call.handler

import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallDataSourceType
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.call.LCallToChatController
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.manager.CriticalAlertManager
import com.jalnoria.android.call.session.command.CallSessionCommands
import com.jalnoria.android.call.state.InComingCallStateManager
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.group.GroupRepo
import dagger.Lazy
import javax.inject.Inject

/**
 * The call messages that arrive in conversations: an invite becomes a joinable call and rings
 * this device; a control from a peer ends, leaves or declines its room's call, here and on screen.
 */
class CallMessageHandler @Inject constructor(
    @ChativeHttpClientModule.Call @Suppress("unused") private val callHttpClient: ChativeHttpClient,
    private val callDataManager: CallDataManager,
    private val onGoingCallStateManager: OnGoingCallStateManager,
    private val inComingCallStateManager: InComingCallStateManager,
    private val contactorCacheManager: ContactorCacheManager,
    @Suppress("unused") private val callToChatController: LCallToChatController,
    @Suppress("unused") private val groupRepo: GroupRepo,
    @Suppress("unused") private val dbRoomStore: DBRoomStore,
    private val criticalAlertManager: CriticalAlertManager,
    private val callSessionCommandsLazy: Lazy<CallSessionCommands>,
    private val messagingGate: MessagingGate,
) {
    /** Handles [callData]'s message; [action] null is an invite. False when it was dropped. */
    suspend fun handle(callData: CallData, action: CallActionType?): Boolean {
        // The room id keys all later lookups, so an empty one cannot be matched and is refused
        // below.
        val roomId = callData.roomId
        if (roomId.isEmpty() || !messagingGate.isOpen()) {
            L.w { "[Call] call message dropped room=$roomId open=${messagingGate.isOpen()}" }
            return false
        }
        // The invite is handled as a copy marked as coming from the server, so the name set in
        // onInvite lands on the copy and not on the caller's object.
        if (action == null) return onInvite(callData.copy(source = CallDataSourceType.SERVER))
        val incoming = LCallManager.incomingCallServiceManager()
        // Any control for the room that is ringing here ends the ringing, whatever the action is.
        if (inComingCallStateManager.ringingRoomId.value == roomId) incoming.stopIncomingCall(roomId, "remote ${action.type}")
        // A group call is dropped only on CALLEND, while a 1:1 call is dropped on any control; for
        // example, a decline on a 1:1 room removes it, but on a group room it does not.
        if (action == CallActionType.CALLEND || callData.type == com.jalnoria.android.base.call.CallType.ONE_ON_ONE.type) {
            callDataManager.removeCallData(roomId)
            criticalAlertManager.onRoomEnded(roomId)
        }
        // Only the call this device is in receives the control; controls for other rooms stop at
        // the cleanup above.
        if (onGoingCallStateManager.isInCalling && onGoingCallStateManager.currentRoomId == roomId) {
            callSessionCommandsLazy.get().onRemoteControl(action, roomId)
        }
        return true
    }

    /**
     * Records the invite, then rings unless the room is already in progress or ringing; in those
     * two cases the data is still refreshed and true is returned.
     */
    private suspend fun onInvite(callData: CallData): Boolean {
        // A 1:1 call is named as this device names its peer, the conversation; a stranger by number.
        if (callData.type == com.jalnoria.android.base.call.CallType.ONE_ON_ONE.type) {
            // The name is the contact's display name, falling back to the conversation id itself.
            callData.conversation?.let { callData.callName = contactorCacheManager.getDisplayName(it) ?: it }
        }
        callDataManager.addCallData(callData)
        // Already in this call: it must not ring again for it.
        if (onGoingCallStateManager.currentRoomId == callData.roomId) return true
        if (inComingCallStateManager.ringingRoomId.value == callData.roomId) return true
        // The result is whether the incoming call could be shown.
        return LCallManager.incomingCallServiceManager().showIncomingCall(callData)
    }
}
