package com.jalnoria.android.chat.group

import com.jalnoria.android.base.log.lumberjack.L
import kotlinx.coroutines.flow.FlowCollector
import org.jalnoria.app.database.models.GroupModel

/**
 * Logs the full stack trace and emits nothing for the failed value.
 */
internal val onSingleGroupsUpdateError: suspend FlowCollector<GroupModel>.(Throwable) -> Unit = { e ->
    L.w { "[GroupInfo] observe singleGroupsUpdate error: ${e.stackTraceToString()}" }
}
