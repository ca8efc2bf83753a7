package com.jalnoria.android.migration.v2.transfer.login

import android.content.Context
import android.util.Base64
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.migration.v2.transfer.DeviceNames
import com.jalnoria.android.migration.v2.transfer.MigrationEnvironment
import com.jalnoria.android.migration.v2.transfer.MigrationTransferStateHolder
import com.jalnoria.android.migration.v2.transfer.TransferState
import com.jalnoria.android.p2p.android.client.EndpointRace
import com.jalnoria.android.p2p.android.client.ReversePairClient
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.model.ReversePairDevice
import com.jalnoria.android.p2p.engine.model.ReversePairListen
import com.jalnoria.android.p2p.engine.model.ReversePairPrecheck
import com.jalnoria.android.p2p.engine.model.ReversePairRequest
import com.jalnoria.android.p2p.engine.model.ReversePairResponse
import com.jalnoria.android.p2p.engine.session.PairingSessionRegistry
import com.jalnoria.android.p2p.engine.session.PairingSessionRegistry.Phase
import com.jalnoria.android.p2p.engine.session.PairingSuperseded
import com.jalnoria.android.p2p.engine.upload.MigrationRejectReason
import java.net.SocketException
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeoutOrNull

/**
 * One reverse-pair round-trip from the scanning device to the desktop: it registers a pairing
 * session, sends the reverse-pair request and waits for the desktop to connect.
 *
 * Failures become a [ReversePairReasons] wire string on [MigrationTransferStateHolder].
 *
 * The transport is injected (default: the real [ReversePairClient]) so the orchestration can be
 * tested with a fake.
 */
internal class ReversePairController(
    private val appContext: Context,
    private val registry: PairingSessionRegistry,
    private val environmentHelper: EnvironmentHelper,
    private val appVersion: String,
    private val account: String,
    private val resolve: suspend (QrPayload) -> QrPayload? = { EndpointRace.resolve(it) },
    private val pair: suspend (QrPayload, ReversePairRequest) -> ReversePairResponse = { host, body ->
        ReversePairClient(host).reversePair(body, host.pin)
    },
) {

    /** Completed with the desktop's reverse-pair response, or exceptionally when the call fails while
     *  the session is still pending. */
    private val response = CompletableDeferred<ReversePairResponse>()

    /**
     * Resolve → register → send → connect-or-fail.
     *
     * The connect wait is ONE structured scope: exactly one of the desktop's response or the connect
     * await breaks the [select] below, then [coroutineScope] waits for the loser's cancellation.
     */
    suspend fun run(scope: CoroutineScope, mac: QrPayload, listen: QrPayload) {
        // Thrown before the try and before registering, so it reaches the caller instead of
        // becoming a Failed state, and there is no session to sweep.
        val host = resolve(mac)
            ?: throw SocketException("none of the ${mac.candidates.size} advertised addresses answered")
        // A fresh random token for each run ties the desktop's connect to this generation.
        val reg = registry.register(mac.pin, mac.transferKey, randomPairToken())
        L.i { "[MigrationV2][P2P][Rx] pairing session registered gen=${reg.generation} (token not logged)" }

        val peerAlias = mac.alias.takeIf { it.isNotBlank() }
        // Launched in the caller's scope rather than the structured scope below, so the call can
        // finish after the connect. Its failure is routed by phase instead of thrown here.
        // [response] belongs to the instance, so a controller serves a single run.
        scope.launch {
            runCatching { pair(host, body(reg, listen)) }
                .onSuccess { response.complete(it) }
                .onFailure { onPairCallFailed(reg.generation, it) }
        }

        // Published before the wait, so the receiver shows the confirm prompt while the request is
        // in flight.
        MigrationTransferStateHolder.update(TransferState.AwaitingDesktopConfirm(peerAlias))
        try {
            coroutineScope {
                val connected = async {
                    // runCatching turns a thrown await (session swept) into false, so the select
                    // can tell a sweep from a connect.
                    runCatching { registry.awaitPhaseAtLeast(reg.generation, Phase.CONNECTED) }.isSuccess
                }
                val connectWindow = select<Long?> {
                    // The desktop's answer carries the connect window, clamped to sane bounds.
                    response.onAwait { it.connectWithinMs.clampedConnectWindow() }
                    // A failed connect await means this session was swept.
                    connected.onAwait { ok -> if (!ok) throw PairingSuperseded() else null }
                }
                // If the response won the select, the connect await is still suspended; without
                // this cancel, coroutineScope would wait for it until a connect or sweep arrived,
                // and the bounded wait below would never start.
                connected.cancel()
                if (connectWindow != null) {
                    awaitConnectOrFail(reg, peerAlias, connectWindow)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation propagates unchanged; the finally still sweeps a pending session.
            throw e
        } catch (e: PairingSuperseded) {
            if (registry.isActive()) {
                // A newer scan owns the transfer state now; this run must not overwrite it.
                L.i { "[MigrationV2][P2P][Rx] pairing superseded by a newer scan — this run ends quietly" }
            } else {
                // Evicted while still current: report it, or the receiver is left without a verdict.
                L.w { "[MigrationV2][P2P][Rx] pairing session evicted while waiting for the computer" }
                MigrationTransferStateHolder.update(TransferState.Failed(MigrationRejectReason.PAIR_TOKEN.wire))
            }
        } catch (e: Throwable) {
            // Failed before any connect arrived; report the mapped reason.
            val reason = ReversePairReasons.of(e)
            L.w { "[MigrationV2][P2P][Rx] reverse-pair failed before any connect reason=$reason" }
            MigrationTransferStateHolder.update(TransferState.Failed(reason))
        } finally {
            // Only a session that never met a connect is swept here; a connected one belongs to its upload.
            if (registry.phase(reg.generation) == Phase.PENDING) registry.invalidate(reg.generation)
        }
    }

    /** Routes a failed reverse-pair call by the current phase of its generation: ignored once swept or
     *  once the desktop has connected, otherwise it fails [response]. */
    private fun onPairCallFailed(generation: Long, failure: Throwable) {
        // A null phase means the generation is no longer registered.
        when (registry.phase(generation)) {
            // Swept: its outcome no longer belongs to any state.
            null -> L.i { "[MigrationV2][P2P][Rx] reverse-pair failure for a superseded generation — ignored" }
            Phase.CONNECTED, Phase.UPLOADING -> L.i {
                "[MigrationV2][P2P][Rx] reverse-pair response lost after the upload started — ignored " +
                    "(${failure.javaClass.simpleName})"
            }
            // Only a still-pending session turns a failed call into a failed run; this wakes the
            // select with the error.
            Phase.PENDING -> response.completeExceptionally(failure)
        }
    }

    /** Waits — bounded — for the desktop to connect after the confirmation. On timeout the session is
     *  invalidated and the transfer fails. */
    private suspend fun awaitConnectOrFail(reg: PairingSessionRegistry.Handle, peerAlias: String?, connectWithinMs: Long) {
        MigrationTransferStateHolder.update(TransferState.AwaitingDesktopConnect(peerAlias, System.currentTimeMillis() + connectWithinMs))
        // Three outcomes: null means the window elapsed, false means the await threw because the
        // session was swept, and true means the desktop connected.
        when (withTimeoutOrNull(connectWithinMs) { runCatching { registry.awaitPhaseAtLeast(reg.generation, Phase.CONNECTED) }.isSuccess }) {
            null -> {
                L.w { "[MigrationV2][P2P][Rx] no prepare-upload within ${connectWithinMs}ms of the confirmation" }
                // The timeout path sweeps the session itself, so a connect arriving after the
                // window cannot revive it.
                registry.invalidate(reg.generation)
                MigrationTransferStateHolder.update(TransferState.Failed("desktop-not-connected"))
            }
            // Swept mid-wait: end quietly like a superseded run.
            false -> throw PairingSuperseded()
            true -> Unit // connected; the upload drives the transfer state from here
        }
    }

    // Only the first [MAX_ADVERTISED_ADDRESSES] listen candidates are advertised to the desktop.
    private fun body(reg: PairingSessionRegistry.Handle, listen: QrPayload): ReversePairRequest =
        ReversePairRequest(
            // This device's name, read on each call.
            device = ReversePairDevice(alias = DeviceNames.local(appContext), appVersion = appVersion, fingerprint = listen.fp),
            listen = ReversePairListen(addresses = listen.candidates.take(MAX_ADVERTISED_ADDRESSES), port = listen.port),
            pairToken = reg.pairToken,
            precheck = ReversePairPrecheck(env = MigrationEnvironment.wireName(environmentHelper), formatVersion = "1.0", account = account),
        )

    // A missing window becomes 30000 ms. For example, 2000 rises to 5000 and 300000 drops to
    // 120000.
    private fun Long?.clampedConnectWindow(): Long =
        (this ?: DEFAULT_CONNECT_MS).coerceIn(MIN_CONNECT_MS, MAX_CONNECT_MS)

    /** [PAIR_TOKEN_BYTES] random bytes as unpadded base64url. */
    private fun randomPairToken(): String {
        val bytes = ByteArray(PAIR_TOKEN_BYTES).also { SecureRandom().nextBytes(it) }
        // 32 bytes encode to 43 characters without padding or line breaks, which keeps the token
        // URL-safe.
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    companion object {
        internal const val PAIR_TOKEN_BYTES = 32
        /** Bounds for the desktop-provided connect window. */
        internal const val MIN_CONNECT_MS = 5_000L
        internal const val MAX_CONNECT_MS = 120_000L
        internal const val DEFAULT_CONNECT_MS = 30_000L
        internal const val MAX_ADVERTISED_ADDRESSES = 4
    }
}
