/*
 * Logs a failure of the voice-message-send flow as a warning with its stack trace, swallowing the
 * error.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import kotlinx.coroutines.flow.FlowCollector

internal object VoiceMessageSendErrorHandler {
    suspend fun FlowCollector<String>.handle(e: Throwable) {
        L.w { "[ChatMessageInputFragment] observe voiceMessageSend error: ${e.stackTraceToString()}" }
    }
}
