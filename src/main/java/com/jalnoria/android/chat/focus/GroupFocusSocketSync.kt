/*
 * Asks the group focus repository to refresh each time the chat data socket reports CONNECTED.
 * start launches one collector in the injected scope and stop cancels it; both lock the instance,
 * so the shared job reference is never raced.
 */
package com.jalnoria.android.chat.focus

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * 群聊焦点 socket 同步协调器。
 *
 * 观察 `AppWebSocketHelper.getChatDataWebSocketConnection().getWebSocketConnectionState()`,
 * 连接状态变为 CONNECTED 时主动 `requestRefresh("ws-connected")`。
 * 重复启动由 [start] 内 `synchronized` Job 引用 + active 判断防护。
 */
@Singleton
class GroupFocusSocketSync @Inject constructor(
    private val appWebSocketHelper: AppWebSocketHelper,
    private val repository: dagger.Lazy<GroupFocusRepository>,
    private val scope: CoroutineScope,
) {

    private var job: Job? = null

    @Synchronized
    fun start() {
        val existing = job
        // A finished or cancelled job is replaced, so start works again after stop.
        if (existing != null && existing.isActive) return
        job = scope.launch {
            appWebSocketHelper.chatDataWebSocketConnection.webSocketConnectionState
                .filter { it == WebSocketConnectionState.CONNECTED }
                .collect {
                    L.i { "[GroupFocus] socket connected, refreshing" }
                    // The repository is obtained through dagger.Lazy, and get is called only once
                    // a connected event arrives.
                    repository.get().requestRefresh("ws-connected")
                }
        }
    }

    @Synchronized
    fun stop() {
        job?.cancel()
        job = null
    }
}
