/*
 * Logs a failure of the selected-mention flow as a warning with its stack trace. The error is
 * swallowed and nothing is emitted.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import kotlinx.coroutines.flow.FlowCollector
import org.jalnoria.app.database.models.ContactorModel

internal object SelectedMentionErrorHandler {
    suspend fun FlowCollector<ContactorModel>.handle(e: Throwable) {
        L.w { "[ChatMessageInputFragment] observe selectedMention error: ${e.stackTraceToString()}" }
    }
}
