package com.jalnoria.android.chat.messages

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.common.SendMessageUtils
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.requests.SetPriorConversationRequestBody
import dagger.Lazy
import jalnoria.android.messageserialization.For
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reports the conversation that is open during a replay burst to the server (setPriorConversation).
 *
 * A burst runs from [onReplayStarted] until [onQueueEmpty]. Switching conversations within a burst
 * is reported via [onConversationOpened]; outside a burst it's a no-op.
 *
 * Dedup: [claim] admits a report only if it belongs to the current generation and differs from,
 * and is not older than, the last one claimed.
 */
@Singleton
class PriorConversationReporter @Inject constructor(
    @ChativeHttpClientModule.Chat private val httpClient: Lazy<ChativeHttpClient>,
) {
    /**
     * Null until start() runs; until then every report is silently dropped.
     */
    @Volatile private var scope: CoroutineScope? = null

    // Bumped at every burst boundary (onReplayStarted). A report's generation must match the
    // current one to be sent, so a late request from a previous burst can't leak into the next.
    @Volatile private var generation = 0L

    // Last (generation, id) claimed for sending; re-sending the same value is skipped and
    // older-generation values are refused.
    private val lastReported = AtomicReference<Pair<Long, String>?>(null)

    // Whether a replay burst is in progress; gates [onConversationOpened].
    @Volatile private var replaying = false

    /** Atomically claim an update. True if (g, id) is current and newer than the last claimed value. */
    private fun claim(g: Long, id: String): Boolean {
        // A report captured under an earlier burst is refused here, before it can touch
        // lastReported.
        if (g != generation) return false
        val candidate = g to id
        // The lambda may re-run under contention. candidate is a fresh Pair, so the identity check
        // fails on both refuse and dedup, even when current equals it.
        return lastReported.updateAndGet { current ->
            when {
                current != null && current.first > g -> current // a newer burst already claimed: refuse
                current == candidate -> current                 // same as last claimed: dedup, keep current
                else -> candidate                               // newer (or fresh): claim
            }
        } === candidate
    }

    /** Bind to the scope that report launches run in. */
    fun start(scope: CoroutineScope) {
        this.scope = scope
    }

    /** User switched to [forWhat]. Reported only during a burst; see class docs. */
    fun onConversationOpened(forWhat: For) {
        if (!replaying) return
        val s = scope ?: return
        // The generation is taken at call time, so a launch that runs after the next burst begins
        // is refused by claim.
        val g = generation
        s.launch { report(forWhat, g) }
    }

    /** Begin a burst: roll the generation, which invalidates any in-flight report from the
     * previous burst, and report the chat that is open right now, if any. */
    fun onReplayStarted() {
        generation++
        replaying = true
        val g = generation
        val s = scope ?: return
        s.launch {
            // currentChat is read on the main thread. A null result means no chat is open, so
            // nothing is reported.
            val id = withContext(Dispatchers.Main.immediate) { SendMessageUtils.currentChat() } ?: return@launch
            report(resolveConversation(id), g)
        }
    }

    /** Burst ended — the queue drained. */
    fun onQueueEmpty() {
        replaying = false
    }

    private suspend fun report(forWhat: For, gen: Long) {
        // The claim is made before the request, so concurrent duplicates send once. A failed send
        // keeps its claim and is not retried for the same id.
        if (!claim(gen, forWhat.id)) return
        val body = if (forWhat is For.Group) {
            SetPriorConversationRequestBody(groupId = forWhat.id)
        } else {
            SetPriorConversationRequestBody(userId = forWhat.id)
        }
        try {
            val response = httpClient.get().httpService.setPriorConversation(body)
            if (response.status == 0) {
                L.i { "[PriorConversation] sent gen=$gen type=${if (forWhat is For.Group) "group" else "account"} id=${forWhat.id}" }
            } else {
                L.w { "[PriorConversation] failed gen=$gen id=${forWhat.id} status=${response.status} reason=${response.reason}" }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[PriorConversation] failed gen=$gen id=${forWhat.id} err=${e.stackTraceToString()}" }
        }
    }

    // Ids starting with "+" are accounts, anything else is a group.
    private fun resolveConversation(id: String): For =
        if (id.startsWith("+")) For.Account(id) else For.Group(id)
}
