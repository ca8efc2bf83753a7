package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.p2p.engine.model.QrPayload
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Process-scoped, observable [TransferState] — the bridge between the carrier
 * drivers (producers) and the transfer UI (consumers).
 */
public object MigrationTransferStateHolder {

    /**
     * Starts at Idle, and [reset] returns it there.
     */
    private val _state = MutableStateFlow<TransferState>(TransferState.Idle)

    /** The current transfer lifecycle. Producers call [update]. */
    public val state: StateFlow<TransferState> = _state.asStateFlow()

    /** The latest QR payload published for pairing, or null. */
    private val _qrPayload = MutableStateFlow<QrPayload?>(null)
    public val qrPayload: StateFlow<QrPayload?> =
        _qrPayload.asStateFlow()

    /** Set once the transfer receipt has been delivered. */
    private val _receiptDelivered = MutableStateFlow(false)
    public val receiptDelivered: StateFlow<Boolean> = _receiptDelivered.asStateFlow()

    /** Set once the pairing has been claimed. */
    private val _pairingClaimed = MutableStateFlow(false)
    public val pairingClaimed: StateFlow<Boolean> = _pairingClaimed.asStateFlow()

    /** User-facing notices that should outlive the composable/activity call site. */
    private val _notices = MutableSharedFlow<TransferNotice>(extraBufferCapacity = 4)
    /**
     * No replay: a collector that subscribes late misses notices emitted before it subscribed.
     */
    public val notices: SharedFlow<TransferNotice> = _notices.asSharedFlow()

    /** Whether the pairing page is currently visible. */
    private val _pairingPageVisible = MutableStateFlow(false)
    public val pairingPageVisible: StateFlow<Boolean> = _pairingPageVisible.asStateFlow()

    /**
     * Transition to [next]. The single write path — every producer publishes
     * through this so the observable state is the one source of truth.
     */
    public fun update(next: TransferState) {
        // StateFlow drops an equal value, so publishing the same state twice emits once. A
        // collector that falls behind sees only the latest state.
        _state.value = next
    }

    /** Publish a freshly rendered QR payload. */
    public fun publishQr(payload: QrPayload) {
        _qrPayload.value = payload
    }

    public fun markReceiptDelivered() {
        // Within a transfer the flag only moves from false to true; only [reset] clears it.
        _receiptDelivered.value = true
    }

    public fun markPairingClaimed() {
        // Within a transfer the flag only moves from false to true; only [reset] clears it.
        _pairingClaimed.value = true
    }

    public fun notify(notice: TransferNotice) {
        // tryEmit never suspends. With no collector the notice is dropped. Once four notices wait
        // on a slow collector, further ones are dropped and the false result is ignored.
        _notices.tryEmit(notice)
    }

    public fun setPairingPageVisible(visible: Boolean) {
        _pairingPageVisible.value = visible
    }

    /**
     * Returns the state to [TransferState.Idle] and clears the QR payload and the
     * receipt / pairing flags. [pairingPageVisible] is left untouched.
     */
    public fun reset() {
        // The state becomes Idle before the QR and flags are cleared, so an observer can briefly
        // see Idle with the previous values.
        _state.value = TransferState.Idle
        _qrPayload.value = null
        _receiptDelivered.value = false
        _pairingClaimed.value = false
    }
}
