/*
 * Fetches pending envelopes over HTTP in batches and hands each one to the envelope processor,
 * queuing failures with the failed-message processor. It acknowledges every envelope it takes and
 * reports each pull's outcome to the keep-alive health counters. A mutex allows one pull at a
 * time. Each envelope needs a receive ticket from the messaging gate; without one, the pull stops
 * and sets a flag that runDeferredPull later turns into a new pull on an IO scope.
 */
package com.jalnoria.android.chat

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.AdmissionKind
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.monitor.DeliveryChannel
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters
import com.jalnoria.android.chat.messages.EnvelopToMessageProcessor
import com.jalnoria.android.chat.messages.Envelope
import com.jalnoria.android.chat.messages.FailedMessageProcessor
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * A null message list counts as empty; more defaults to false, which ends the loop after one
 * batch.
 */
data class PendingMessagesResponse(val messages: List<Envelope>?, val more: Boolean = false)

interface PendingMessageService {
    @Auth(style = AuthStyle.BASIC)
    @GET("v1/messages")
    suspend fun getPendingMessages(): BaseResponse<PendingMessagesResponse>

    @Auth(style = AuthStyle.BASIC)
    @DELETE("v1/messages/uuid/{guid}")
    suspend fun acknowledge(@Path("guid") guid: String): BaseResponse<Any>
}

/**
 * Pulls the envelopes the server holds for this device over HTTP (when the socket cannot deliver
 * them), processes each and acknowledges it; one that fails is kept in the failed queue. A pull
 * asked for while messaging is paused is deferred to [runDeferredPull].
 */
@Singleton
class PendingMessageHelper @Inject constructor(
    private val httpClient: ChativeHttpClient,
    private val envelopToMessageProcessor: EnvelopToMessageProcessor,
    private val failedMessageProcessor: FailedMessageProcessor,
    private val healthCounters: KeepAliveHealthCounters,
    private val messagingGate: MessagingGate,
) {
    /**
     * SupervisorJob stops one failed deferred pull from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    @Volatile private var deferred = false

    private val service get() = httpClient.getService(PendingMessageService::class.java)

    /** Runs the pull that a pause deferred, if any. */
    fun runDeferredPull() {
        if (!deferred) return
        // Cleared before launching; a pull that meets the closed gate again sets it back.
        deferred = false
        scope.launch { pull() }
    }

    /** Pulls until the server holds nothing more; returns how many envelopes were taken. */
    suspend fun pull(): Int = mutex.withLock {
        var taken = 0
        try {
            while (true) {
                val response = service.getPendingMessages()
                val envelopes = response.data?.messages.orEmpty()
                // A failed response returns the count so far and records the pull as unhealthy.
                if (!response.isSuccess) {
                    healthCounters.onPullResult(false)
                    return@withLock taken
                }
                if (envelopes.isEmpty()) break
                for (envelope in envelopes) {
                    // A closed gate stops the pull mid-batch, and the pull still counts as
                    // healthy. The remaining envelopes were not acknowledged, so a later fetch can
                    // return them.
                    val ticket = messagingGate.tryAdmit(AdmissionKind.RECEIVE, "pull") ?: run {
                        deferred = true
                        healthCounters.onPullResult(true)
                        return@withLock taken
                    }
                    val handled = ticket.use {
                        try {
                            envelopToMessageProcessor.process(envelope, DeliveryChannel.PULL)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            L.e(e) { "[PendingPull] ${envelope.guid} failed" }
                            false
                        }
                    }
                    if (!handled) failedMessageProcessor.add(envelope)
                    // Failed envelopes are acknowledged too, once they are in the failed queue; an
                    // exception here ends the whole pull through the outer catch.
                    service.acknowledge(envelope.guid)
                    taken++
                }
                if (response.data?.more != true) break
            }
            healthCounters.onPullResult(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[PendingPull] failed: ${e.message}" }
            healthCounters.onPullResult(false)
        }
        // For example, a batch of 3 with more=true followed by a batch of 2 with more=false
        // returns 5; an exception after 4 envelopes returns 4.
        taken
    }
}
