/*
 * Logs a failure of the record-state flow as a warning with its stack trace, without emitting or
 * rethrowing.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import kotlinx.coroutines.flow.FlowCollector

internal object RecordStateErrorHandler {
    suspend fun FlowCollector<Unit>.handle(e: Throwable) {
        L.w { "[ChatMessageInputFragment] observe recordState error: ${e.stackTraceToString()}" }
    }
}
