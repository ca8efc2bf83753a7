package com.jalnoria.android.chat.messages

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.call.state.CriticalAlertCallGate
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Marks a conversation that received a critical alert, so the chat list highlights it, unless the
 * alert belongs to the call this device is in (then it is silenced).
 */
@Singleton
class CriticalAlertHighlightWriter @Inject constructor(
    private val dbRoomStore: DBRoomStore,
    private val criticalAlertCallGate: CriticalAlertCallGate,
) {
    /** True when the room was marked. */
    fun onCriticalAlert(conversationId: String, alertType: Int, callRoomId: String? = null): Boolean {
        if (alertType == 0) return false
        if (criticalAlertCallGate.shouldSilence(conversationId, callRoomId)) {
            L.i { "[CriticalAlert] silenced for the current call room=$conversationId" }
            return false
        }
        dbRoomStore.updateCriticalAlertType(conversationId, alertType)
        return true
    }

    fun clear(conversationId: String) = dbRoomStore.updateCriticalAlertType(conversationId, 0)
}
