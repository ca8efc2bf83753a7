/*
 * Decides which screen to show before registration: it checks the local gate first, then asks the
 * peer for its handoff status, and turns user choices into one-shot navigation effects. The first
 * Start intent runs one probe, which moves the state flow out of Loading. Effects go through a
 * buffered channel, and receiveAsFlow hands each one to a single collector. Normal login and Back
 * cancel the transfer service before emitting; choosing the handoff emits directly.
 */
package com.jalnoria.android.migration.v2.handoff

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Entry point before v2 registration. Decides what to offer: local material already present
 * (blocked), peer ready (offer the transfer), peer data-only or unavailable (blocked), or peer
 * too old to understand the handoff protocol.
 */
class MigrationHandoffEntryViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val gate: MigrationHandoffGate,
    private val statusClient: MigrationStatusClient,
) : ViewModel() {

    /**
     * Stays Loading until the probe coroutine finishes classify, so the UI shows a progress state
     * meanwhile.
     */
    private val _state = MutableStateFlow<MigrationHandoffEntryState>(MigrationHandoffEntryState.Loading)
    val state: StateFlow<MigrationHandoffEntryState> = _state.asStateFlow()

    private val _effects = Channel<MigrationHandoffEntryEffect>(Channel.BUFFERED)
    val effects: Flow<MigrationHandoffEntryEffect> = _effects.receiveAsFlow()

    /**
     * Only the first Start probes; later Start intents are ignored even if their autoStart
     * differs.
     */
    private var probed = false

    fun onIntent(intent: MigrationHandoffEntryIntent) {
        when (intent) {
            is MigrationHandoffEntryIntent.Start -> probe(autoStart = intent.autoStart)
            MigrationHandoffEntryIntent.ChooseHandoff -> emit(MigrationHandoffEntryEffect.StartReceive)
            MigrationHandoffEntryIntent.ChooseNormalLogin -> leavePath(MigrationHandoffEntryEffect.OpenLogin)
            MigrationHandoffEntryIntent.Back -> leavePath(MigrationHandoffEntryEffect.Finish)
        }
    }

    private fun probe(autoStart: Boolean) {
        if (probed) return
        probed = true
        viewModelScope.launch {
            val resolved = classify()
            L.i { "[MigrationV2][Handoff] entry state=${resolved::class.simpleName} autoStart=$autoStart" }
            _state.value = resolved
            // Auto-start fires only on Offer, so blocked or too-old results still show their
            // screen and wait for the user.
            if (autoStart && resolved is MigrationHandoffEntryState.Offer) {
                emit(MigrationHandoffEntryEffect.StartReceive)
            }
        }
    }

    private suspend fun classify(): MigrationHandoffEntryState {
        // A legacy install or one already holding account material never queries the peer.
        if (!gate.canReceive()) return MigrationHandoffEntryState.Blocked(HandoffEntryBlockReason.TARGET_NOT_EMPTY)
        return when (val reply = statusClient.queryStatus()) {
            MigrationStatusClient.PeerStatusReply.TooOld -> MigrationHandoffEntryState.PeerTooOld
            MigrationStatusClient.PeerStatusReply.Unavailable ->
                MigrationHandoffEntryState.Blocked(HandoffEntryBlockReason.PEER_NO_ACCOUNT)
            is MigrationStatusClient.PeerStatusReply.Ok ->
                if (reply.state == HandoffState.READY) {
                    MigrationHandoffEntryState.Offer
                } else {
                    // A peer reply of Ok with NONE or DATA_ONLY gets the same block reason as
                    // Unavailable, so the screen cannot tell them apart.
                    MigrationHandoffEntryState.Blocked(HandoffEntryBlockReason.PEER_NO_ACCOUNT)
                }
        }
    }

    private fun leavePath(effect: MigrationHandoffEntryEffect) {
        // Leaving this screen cancels the transfer service before handing off the effect.
        MigrationTransferService.cancel(appContext)
        emit(effect)
    }

    private fun emit(effect: MigrationHandoffEntryEffect) {
        // Sending inside a coroutine keeps onIntent non-suspending, since send waits when the
        // buffer is full.
        viewModelScope.launch { _effects.send(effect) }
    }
}
