package com.jalnoria.android.call.state

import javax.inject.Inject
import javax.inject.Singleton

///
/// Decides whether a critical alert relates to the call that is joining or active,
/// or to a room that is known to have ended, so that it can be silenced.
///

@Singleton
class CriticalAlertCallGate @Inject constructor(
        //
        /// mirrors the call state and provides the current conversationId and roomId
        //
        private val onGoingCallStateManager: OnGoingCallStateManager,
        private val roomRegistry: CriticalAlertRoomRegistry
) {

    // Guards writes; readers use the volatile fields without locking
    private val writeLock = Any()
    /**
     * A single reference, so the last write wins; it is written without the lock.
     */
    @Volatile
    private var joinRoomHint: RoomHint? = null
    @Volatile
    private var inFlightJoins: Map<Long, Target> = emptyMap()
    private var nextToken = 0L

    // registers a join in progress and returns the token for endJoin
    fun beginJoin(roomId: String?, conversationId: String?): Long =
            synchronized(writeLock) {
                // Tokens start at 1 and are unique per instance; ending an unknown or already
                // ended token changes nothing.
                val token = ++nextToken
                inFlightJoins = inFlightJoins + (token to Target(roomId, conversationId))
                token
            }

    fun endJoin(token: Long) {
        synchronized(writeLock) { inFlightJoins = inFlightJoins - token }
    }

    fun bindSessionRoom(sessionId: Long, roomId: String) {
        joinRoomHint = RoomHint(sessionId, roomId)
    }

    //
    /// for use by the critical alert to determine if it relates
    /// to a joining or the present call
    //
    fun isForCurrentCall(conversationId: String, roomId: String?): Boolean {
        // Joins in progress are checked first, so an alert for a call still joining is matched
        // before the manager reports it as in a call.
        if (inFlightJoins.values.any { it.matches(conversationId, roomId) }) return true
        val active = activeCall() ?: return false
        return active.matchesActive(conversationId, roomId)
    }

    fun isRoomEnded(roomId: String?): Boolean = !roomId.isNullOrEmpty() && roomRegistry.isEnded(roomId)

    fun shouldSilence(conversationId: String, roomId: String?): Boolean =
            isForCurrentCall(conversationId, roomId) || isRoomEnded(roomId)

    private fun activeCall(): Target? {
        // A call that is ending counts as no active call.
        if (!onGoingCallStateManager.isInCalling || onGoingCallStateManager.isInCallEnding) return null
        val owner = onGoingCallStateManager.ownerSession()

        // Prefer the roomId bound to the owning session,
        // but fall back to the manager's current roomId when it is not empty.
        val roomId =
                joinRoomHint?.takeIf { owner != null && it.sessionId == owner }?.roomId
                        ?: onGoingCallStateManager.currentRoomId?.takeIf { it.isNotEmpty() }
        return Target(roomId, onGoingCallStateManager.conversationId)
    }

    //
    /// An alert with a roomId never matches an active call without one;
    /// otherwise the usual matching applies
    //
    private fun Target.matchesActive(
            alertConversationId: String?,
            alertRoomId: String?,
    ): Boolean {
        // With alert room "r1" and an active call with no room, this returns false even when the
        // conversation ids are equal.
        if (!alertRoomId.isNullOrEmpty() && roomId == null) return false
        return matches(alertConversationId, alertRoomId)
    }

    /**
     * Room ids decide only when both are non-empty; otherwise conversation ids are compared, with
     * null equal to null.
     */
    private fun Target.matches(alertConversationId: String?, alertRoomId: String?): Boolean =
            if (!alertRoomId.isNullOrEmpty() && !roomId.isNullOrEmpty()) {
                alertRoomId == roomId
            } else {
                alertConversationId == this.conversationId
            }

    private class Target(val roomId: String?, val conversationId: String?)
    private class RoomHint(val sessionId: Long, val roomId: String)
}
