/*
 * Logs a failure of the show-or-hide-full-input flow as a warning with its stack trace, swallowing
 * the error.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import kotlinx.coroutines.flow.FlowCollector

internal object ShowOrHideFullInputErrorHandler {
    suspend fun FlowCollector<Pair<Boolean, String>>.handle(e: Throwable) {
        L.w { "[ChatMessageInputFragment] observe showOrHideFullInput error: ${e.stackTraceToString()}" }
    }
}
