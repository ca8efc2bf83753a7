/*
 * Runs one receive loop on a background scope that reads each request the server pushes over the
 * chat-data socket. Each request goes by verb and path to the envelope or conversation processor
 * and is answered with 200 when that processor returns true, or with 500 when it does not. start()
 * and stop() are synchronized on this instance and share the job field, so a second start while
 * the loop is active does nothing. When the request channel closes, the loop waits for the
 * connection to report CONNECTED again before it reads on.
 */
package com.jalnoria.android.chat.messages

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import com.jalnoria.android.websocket.internal.websocket.WebSocketRequest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The receive loop of the chat-data socket: takes each request the server pushes, hands a message
 * envelope to [IncomingEnvelopMessageProcessor] and a conversation push to
 * [IncomingConversationMessageProcessor], and answers it (200 acks it, so the server drops it).
 */
@Singleton
class IncomingMessageObserver @Inject constructor(
    private val envelopMessageProcessor: IncomingEnvelopMessageProcessor,
    private val conversationMessageProcessor: IncomingConversationMessageProcessor,
    private val webSocketHelper: AppWebSocketHelper,
    private val conversationReporter: PriorConversationReporter,
) {
    /**
     * A SupervisorJob lets the scope outlive a cancelled loop, so start() can launch again after
     * stop(). Dispatchers.IO keeps the reads and the processing off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    @Synchronized
    fun start() {
        // A job that has finished or been cancelled counts as not running, so start() after stop()
        // launches a new loop.
        if (job?.isActive == true) return
        // The reporter is started on the same scope, once for each start() that launches a loop.
        conversationReporter.start(scope)
        job = scope.launch {
            // isActive turns false once stop() cancels the job, which ends the loop between
            // requests.
            while (isActive) {
                val request = try {
                    webSocketHelper.readRequest()
                } catch (e: ClosedReceiveChannelException) {
                    // The socket dropped; its next connection opens a new queue.
                    webSocketHelper.chatDataWebSocketConnection.webSocketConnectionState
                        .first { it == WebSocketConnectionState.CONNECTED }
                    // Goes back to read from the reconnected socket instead of handling a request
                    // that does not exist.
                    continue
                }
                // handle is awaited, so pushed requests are processed one at a time in the order
                // they arrive.
                handle(request)
            }
        }
    }

    @Synchronized
    fun stop() {
        job?.cancel()
        job = null
    }

    private suspend fun handle(request: WebSocketRequest) {
        val stored = try {
            when {
                // Only PUT is routed. For example, PUT /api/v1/message goes to the envelope
                // processor, while a GET on the same path falls to the else branch and is answered
                // with 500. A null body is passed on as an empty string.
                request.verb == "PUT" && request.path == PATH_MESSAGE ->
                    envelopMessageProcessor.process(request.body.orEmpty())
                request.verb == "PUT" && request.path == PATH_CONVERSATION ->
                    conversationMessageProcessor.process(request.body.orEmpty())
                else -> { L.w { "[IncomingMessageObserver] unknown push ${request.verb} ${request.path}" }; false }
            }
        } catch (e: CancellationException) {
            // Rethrown so that stop() ends the loop instead of the request being answered as an
            // error.
            throw e
        } catch (e: Exception) {
            L.e(e) { "[IncomingMessageObserver] ${request.path} failed" }
            // Any other failure counts as not stored, so the server gets a 500 and keeps the
            // message.
            false
        }
        // Only a 200 acks the request; a 500 leaves the message on the server.
        if (stored) webSocketHelper.sendResponse(request.id, 200, "OK")
        else webSocketHelper.sendResponse(request.id, 500, "Error")
    }

    private companion object {
        const val PATH_MESSAGE = "/api/v1/message"
        const val PATH_CONVERSATION = "/api/v1/conversation"
    }
}
