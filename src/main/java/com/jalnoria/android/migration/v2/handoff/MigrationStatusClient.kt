package com.jalnoria.android.migration.v2.handoff

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.PeerApps

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Client side of the in-app status + cancel channel: queries the peer app's status
 * content provider.
 *
 * All queries degrade gracefully: if the peer is gone, too old, or the call fails,
 * callers get an Unavailable/TooOld/null answer or a no-op instead of an exception.
 */
@Singleton
class MigrationStatusClient @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    /** One decoded peer status round-trip. */
    sealed interface PeerStatusReply {
        /** The peer answered with a protocol we understand and a known state. */
        data class Ok(val state: HandoffState) : PeerStatusReply

        /**
         * The peer answered at an older protocol, or it is trusted but ships no
         * status provider.
         */
        data object TooOld : PeerStatusReply

        /** The peer didn't answer, or answered without a known state. */
        data object Unavailable : PeerStatusReply
    }

    /** Returns the peer's migration status reply; failures decode as [PeerStatusReply.Unavailable]. */
    suspend fun queryStatus(): PeerStatusReply = withContext(Dispatchers.IO) {
        // A trusted peer whose status authority isn't its own runs an old build.
        if (peerShipsNoProvider()) return@withContext PeerStatusReply.TooOld
        val extras = Bundle().apply { putString("query", "status") }
        val reply = call(extras) ?: return@withContext PeerStatusReply.Unavailable
        // A reply without a `protocol` key (or below version 1) comes from an older peer.
        val protocol = reply.getInt("protocol", 0)
        if (protocol < 1) {
            L.w { "[MigrationV2][Status] peer protocol=$protocol is too old" }
            return@withContext PeerStatusReply.TooOld
        }
        val name = reply.getString("state") ?: return@withContext PeerStatusReply.Unavailable
        // Exact name match instead of valueOf, so a state this build doesn't know decodes as
        // Unavailable rather than throwing.
        val state = HandoffState.entries.firstOrNull { it.name == name }
            ?: return@withContext PeerStatusReply.Unavailable
        L.i { "[MigrationV2][Status] peer state=$state" }
        PeerStatusReply.Ok(state)
    }

    /**
     * Asks the peer how a specific handoff ended.
     *
     * Returns [HandoffResult.UNKNOWN] for a blank id, null when the peer didn't answer or
     * answered at an older protocol, and otherwise the matching result (null if the name
     * is not a known [HandoffResult]).
     */
    suspend fun queryHandoff(handoffId: String): HandoffResult? = withContext(Dispatchers.IO) {
        // A blank id is answered locally without reaching the peer.
        if (handoffId.isBlank()) return@withContext HandoffResult.UNKNOWN
        val extras = Bundle().apply {
            putString("query", "handoff")
            putString("handoffId", handoffId)
        }
        val reply = call(extras) ?: return@withContext null
        // A missing protocol key reads as 0, so an old peer gets the same null as no answer.
        if (reply.getInt("protocol", 0) < 1) return@withContext null
        // An absent key or an unknown name both come back as null.
        val outcome = reply.getString("handoffResult")
            ?.let { name -> HandoffResult.entries.firstOrNull { it.name == name } }
        L.i { "[MigrationV2][Status] peer handoff result=$outcome" }
        outcome
    }

    /** Best-effort: tells the peer "start no migration" (it aborts its own idle receiver). */
    suspend fun cancelReceive() {
        withContext(Dispatchers.IO) {
            // The reply is ignored; failures are already logged inside call, and the log below
            // runs either way.
            call(Bundle().apply { putString("query", "cancelReceive") })
            L.i { "[MigrationV2][Status] asked the peer to drop its idle receiver" }
        }
    }

    /**
     * True when the peer is trusted but the status authority doesn't resolve to the
     * peer package (or doesn't resolve at all).
     */
    private fun peerShipsNoProvider(): Boolean {
        // An absent or untrusted peer isn't judged here; the query goes ahead and decodes as
        // Unavailable if nothing answers.
        if (PeerApps.peerStatus(context) != PeerApps.PeerStatus.Trusted) return false
        // Check the resolved owner, not just whether the authority resolves.
        val owner = runCatching {
            context.packageManager
                .resolveContentProvider(PeerApps.peerStatusAuthority(context), 0)?.packageName
        }.getOrNull()
        // A null owner (unresolved authority or a failed lookup) never equals the peer package, so
        // it also counts as too old.
        val old = owner != PeerApps.peerPackage(context)
        if (old) L.w {
            "[MigrationV2][Status] peer is installed and trusted but ships no status provider → too old"
        }
        return old
    }

    private suspend fun call(extras: Bundle): Bundle? {
        // Bounded wait so a hung provider can't stall a poll loop.
        return withTimeoutOrNull(CALL_TIMEOUT_MS) {
            // The blocking call runs in its own job, so the timeout can stop the wait even while
            // the binder call is still stuck.
            CoroutineScope(Dispatchers.IO).async {
                runCatching {
                    val uri = Uri.parse("content://${PeerApps.peerStatusAuthority(context)}")
                    // An unstable client keeps this process alive if the peer's process dies mid-call,
                    // and use() releases it after the one call.
                    context.contentResolver.acquireUnstableContentProviderClient(uri)?.use { client ->
                        client.call("migration.handoff.v1", null, extras)
                    }
                }.onFailure {
                    // Only the exception class name is logged, not its message.
                    L.w { "[MigrationV2][Status] peer query failed: ${it.javaClass.simpleName}" }
                }.getOrNull()
            }.await()
        }
    }

    private companion object {
        /**
         * Each peer call waits at most 2,000 ms before returning null.
         */
        const val CALL_TIMEOUT_MS = 2_000L
    }
}
