package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveController
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.engine.model.QrPayload
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The receiver-side PIN rotation and reverse-pair scan slot.
 *
 *  - [requestScan] decodes a scanned QR payload (rejecting anything without a `transferKey`) and,
 *    while a receiver is starting or waiting for a peer, hands it to [scanRequests]; otherwise the
 *    transfer is failed.
 *  - [awaitPeerOrScan] waits, gated by the pairing page's visibility, for EITHER a peer to connect
 *    (→ waits for a terminal state, then `null`) OR a reverse-pair scan request (→ the scanned
 *    payload).
 *  - [rotatePin] periodically rotates the pairing PIN while the receiver waits for a peer.
 */
internal class ReceiverPairing(
    private val pairingTimeoutMs: Long,
    private val rotateIntervalMs: Long,
) {

    /**
     * A single reverse-pair scan request. Set by [requestScan]; collected by [awaitPeerOrScan].
     */
    private val scanRequests = MutableStateFlow<QrPayload?>(null)

    /**
     * Resets the single-slot scan channel so a stale scan can never be mistaken for a new
     * reverse-pair request.
     */
    fun resetScan() {
        // Without this reset, a payload left from an earlier scan would be replayed by the
        // StateFlow and end the next awaitPeerOrScan immediately.
        scanRequests.value = null
    }

    /**
     * Hand a freshly-scanned QR payload to the receiver as a reverse-pair request. Anything that
     * isn't a migration QR (no `transferKey` after [QrPayloadCodec.decode]) is ignored.
     */
    fun requestScan(raw: String) {
        val payload = QrPayloadCodec.decode(raw)
        // This also covers a raw string that fails to decode to any payload.
        if (payload?.transferKey == null) {
            L.w { "[MigrationV2][P2P][FGS] reverse-pair ignored — not a migration payload" }
            return
        }
        // A reverse-pair scan is only valid while a receiver is starting or waiting for a peer;
        // with no live receiver the transfer is failed instead.
        val state = MigrationTransferStateHolder.state.value
        // WaitingForPeer carries ip, port and pin, so it is matched by type; Starting is compared
        // by equality.
        if (state !is TransferState.WaitingForPeer && state != TransferState.Starting) {
            L.w { "[MigrationV2][P2P][FGS] reverse-pair with no receiver (state=$state) → failing" }
            MigrationTransferStateHolder.update(
                TransferState.Failed(reason = "reverse-pair-without-receiver"),
            )
            return
        }
        L.i { "[MigrationV2][P2P][FGS] reverse-pair requested alias=${payload.alias} ip=${payload.ip}:${payload.port}" }
        // The slot holds one value, so a second scan before collection replaces the first and only
        // the latest is seen.
        scanRequests.value = payload
    }

    /**
     * Outcome of one iteration of [awaitPeerOrScan]'s wait loop: either a peer connected, a
     * reverse-pair scan arrived, or the pairing page's visibility changed (which restarts the
     * wait — see [awaitPeerWhileVisibleOrTimeout]).
     */
    private sealed interface PairingWait {
        data object Peer : PairingWait
        data class Scan(val target: QrPayload) : PairingWait
        data object Visibility : PairingWait
    }

    /**
     * Waits for either the holder state to show a connected peer (Transferring, Promoting,
     * AwaitingVerdict or terminal → waits for a terminal state, then `null`) or a reverse-pair
     * scan request (→ the scanned payload). If the pairing page stays hidden for
     * [pairingTimeoutMs], the transfer is failed with a pairing timeout and `null` is returned.
     */
    suspend fun awaitPeerOrScan(): QrPayload? {
        // `scanRequests` is null-or-payload; filterNotNull drops the `null` reset seed so only a real
        // reverse-pair scan emits. Multiplex it with the peer signal so either path resolves the wait.
        val peerOrScan = merge(
            MigrationTransferStateHolder.state
                .filter { it.isTerminal() || it is TransferState.Transferring || it is TransferState.Promoting || it is TransferState.AwaitingVerdict }
                .map { PairingWait.Peer },
            scanRequests.filterNotNull().map { PairingWait.Scan(it) },
        )
        // No deadline while the pairing page is visible; while it is hidden, the full timeout window
        // runs and restarts from zero each time the page is hidden again.
        val peerOrScanDuringPairing = awaitPeerWhileVisibleOrTimeout(peerOrScan)
        val wait = peerOrScanDuringPairing
        if (wait == null) {
            // A terminal state that landed as the window expired is kept rather than overwritten
            // with a pairing timeout.
            if (!MigrationTransferStateHolder.state.value.isTerminal()) {
                L.w { "[MigrationV2][P2P][FGS] pairing timeout (no peer) — teardown" }
                MigrationTransferStateHolder.update(
                    TransferState.Failed(reason = "pairing timeout"),
                )
            }
            return null
        }
        // A scan returns straight away without waiting for a terminal state; the caller acts on
        // the payload.
        return if (wait is PairingWait.Scan) wait.target else {
            // The StateFlow emits its current value first, so this returns at once if the state is
            // already terminal.
            MigrationTransferStateHolder.state
                .first { it.isTerminal() }
            null
        }
    }

    /**
     * Rotates the pairing PIN every [rotateIntervalMs] while the holder is waiting for a peer and
     * pairing hasn't been claimed; stops when the controller returns no new payload.
     */
    suspend fun rotatePin(controller: MigrationP2pReceiveController) {
        while (true) {
            // The delay comes first, so the initial PIN stays valid for a full interval before the
            // first rotation.
            delay(rotateIntervalMs)
            // Stop rotating once the holder has left WaitingForPeer or pairing has been claimed.
            if (MigrationTransferStateHolder.state.value !is TransferState.WaitingForPeer) break
            if (MigrationTransferStateHolder.pairingClaimed.value) break
            // A null payload ends rotation, and the last published QR and PIN stay in place.
            val newPayload = controller.rotatePin() ?: break
            MigrationTransferStateHolder.publishQr(newPayload)
            // Keep the holder's WaitingForPeer state in step with the rotated PIN.
            MigrationTransferStateHolder.update(
                TransferState.WaitingForPeer(ip = newPayload.ip, port = newPayload.port, pin = newPayload.pin),
            )
            L.i { "[MigrationV2][P2P][FGS] pairing code rotated" }
        }
    }

    /**
     * While the PAIRING page is visible, waits without a deadline for [peerOrScan] or the page
     * being hidden; while it is hidden, waits at most [pairingTimeoutMs] for [peerOrScan] or the
     * page becoming visible again. Every visibility change restarts the loop, so the timeout
     * window starts from zero each time. A real peer signal or reverse-pair scan wins
     * immediately; only a window over a still-hidden page can time out (→ `null`).
     */
    private suspend fun awaitPeerWhileVisibleOrTimeout(peerOrScan: Flow<PairingWait>): PairingWait? {
        val pairingPageVisible = MigrationTransferStateHolder.pairingPageVisible
        while (true) {
            val signal = if (pairingPageVisible.value) {
                // StateFlow replays its current value, so if the page was hidden between the check
                // above and this collection, the filter fires at once instead of waiting forever.
                merge(peerOrScan, pairingPageVisible.filter { !it }.map { PairingWait.Visibility }).first()
            } else {
                withTimeoutOrNull(pairingTimeoutMs) {
                    merge(peerOrScan, pairingPageVisible.filter { it }.map { PairingWait.Visibility }).first()
                }
            }
            // A timeout yields null, which is not Visibility, so it returns null here; only a
            // visibility change loops again.
            if (signal != PairingWait.Visibility) return signal
            // Visibility changed: loop again with a fresh wait.
        }
    }
}
