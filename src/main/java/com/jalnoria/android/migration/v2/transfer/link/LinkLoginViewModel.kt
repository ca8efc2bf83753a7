/*
 * Drives the new phone's confirmation page for a device link, choosing between a plain sign-in and
 * a sign-in that also hands a transfer payload to the send flow. The QR body is decoded once, and
 * only a body that decodes with a transfer key counts as a payload. With a payload, two IO tasks
 * start at construction: one fetches a size estimate, the other resolves an address and then runs
 * the precheck. UI actions arrive through onIntent and are published as a StateFlow of page state,
 * while one-shot effects (toasts, OpenSend, Finish) go through a buffered channel. The busy flag
 * guards every path that ends in gateway.link, so double taps start only one link.
 */
package com.jalnoria.android.migration.v2.transfer.link

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.LinkMigrationInfo
import com.jalnoria.android.p2p.android.client.PrepareUploadRejectedException
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.engine.model.LinkPeerState
import com.jalnoria.android.p2p.engine.model.QrPayload
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * New-phone confirmation page for the device link. Signs in plainly, or — when the scanned
 * payload carries a transfer key — offers a compound summary and hands the payload to the
 * send flow after linking.
 */
internal class LinkLoginViewModel(
    private val appContext: Context,
    private val ephemeralId: String,
    private val publicKey: String,
    private val rawPayload: String?,
    stateRaw: String?,
    private val gateway: LinkLoginGateway,
) : ViewModel() {

    // A garbled body must fail closed — treat it like a plain login, never a send.
    private val payload: QrPayload? =
        rawPayload?.let { QrPayloadCodec.decode(it) }?.takeIf { it.transferKey != null }

    // Mutated by the resolve task, read at sign-in.
    @Volatile
    private var target: QrPayload? = payload

    /**
     * Initial state comes from the decoded payload and the parsed state string; afterwards it
     * changes only through setBusy and updateCompound, both of which use the atomic update.
     */
    private val _state = MutableStateFlow(deriveLinkLoginState(payload, LinkMigrationInfo.parseState(stateRaw)))
    val state: StateFlow<LinkLoginState> = _state.asStateFlow()

    /**
     * Effects are queued rather than replayed, so each effect reaches one collector; trySend
     * results are ignored, so an effect is lost only if the buffer is full.
     */
    private val _effects = Channel<LinkLoginEffect>(Channel.BUFFERED)
    val effects: Flow<LinkLoginEffect> = _effects.receiveAsFlow()

    init {
        L.i { "[MigrationV2][Link] confirmation page state=${_state.value::class.simpleName} plain=${(_state.value as? LinkLoginState.Plain)?.kind}" }

        // Both background tasks run only when a payload with a transfer key exists; without one
        // the page never learns reachability.
        if (payload != null) {
            // Advisory estimate header — failures simply leave it out.
            viewModelScope.launch(Dispatchers.IO) {
                runCatching { gateway.estimate() }
                    .onFailure { L.w { "[MigrationV2][Link] size estimate failed: ${it.message}" } }
                    .getOrNull()
                    ?.let { estimate -> updateCompound { it.copy(estimate = estimate) } }
            }
            // Resolve the address to use for the payload; any failure keeps the decoded one.
            viewModelScope.launch(Dispatchers.IO) {
                // A failed resolve falls back to the decoded payload, so target never becomes null
                // here and the precheck always runs against what signIn will later read.
                val resolved = runCatching { gateway.resolve(payload) }
                    .onFailure { L.w { "[MigrationV2][Link] address race failed: ${it.message}" } }
                    .getOrNull() ?: payload
                target = resolved
                precheck(resolved)
            }
        }
    }

    fun onIntent(intent: LinkLoginIntent) {
        when (intent) {
            is LinkLoginIntent.SetSync -> updateCompound { it.copy(syncEnabled = intent.on) }
            is LinkLoginIntent.SetIncludeAttachments -> updateCompound { it.copy(includeAttachments = intent.on) }
            LinkLoginIntent.SignIn -> signIn()
            LinkLoginIntent.SignInWithoutSync -> signInPlain()
            // Cancel closes the page without calling the gateway.
            LinkLoginIntent.Cancel -> _effects.trySend(LinkLoginEffect.Finish)
        }
    }

    /**
     * Every outcome except a stale PIN sets reachable, which is what unblocks signIn (it returns
     * early while reachable is null).
     */
    private suspend fun precheck(target: QrPayload) {
        try {
            // Only an owning-account match disables the sync option.
            val peerState = gateway.precheck(target)
            L.i { "[MigrationV2][Link] precheck state=${peerState.wire}" }
            updateCompound {
                it.copy(
                    syncEnabled = it.syncEnabled && peerState != LinkPeerState.SAME_ACCOUNT,
                    reachable = true,
                    peerState = peerState,
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation of viewModelScope is not swallowed by the generic Exception
            // branch below.
            throw e
        } catch (e: PrepareUploadRejectedException) {
            // A reason containing "pin_required" closes the page outright, since any retry with
            // the same PIN would be refused again.
            if (e.reason.contains("pin_required")) {
                L.w { "[MigrationV2][Link] precheck refused: stale PIN" }
                toast(R.string.link_login_pin_expired)
                _effects.trySend(LinkLoginEffect.Finish)
            } else {
                // Keep the page and record the gate's reason.
                L.w { "[MigrationV2][Link] precheck refused by gate reason=${e.reason}" }
                // reachable=true with gateReject set makes a later signIn take the plain path.
                updateCompound { it.copy(reachable = true, gateReject = e.reason) }
            }
        } catch (e: IOException) {
            L.i { "[MigrationV2][Link] desktop unreachable: ${e.message}" }
            updateCompound { it.copy(syncEnabled = false, reachable = false) }
        } catch (e: Exception) {
            // Inconclusive — turn sync off; a plain login stays available.
            L.w { "[MigrationV2][Link] precheck failed, sync off: ${e.message}" }
            updateCompound { it.copy(syncEnabled = false, reachable = false) }
        }
    }

    /**
     * Decision order: ignore while busy, plain state goes plain, wait for the precheck, then fall
     * back to plain if unreachable, refused or same account. Example: reachable=true, no
     * gateReject, DIFFERENT_ACCOUNT and sync on sends the intent and links with
     * awaitPeerConfirm=true.
     */
    private fun signIn() {
        val s = _state.value
        if (s.isBusy()) return
        if (s is LinkLoginState.Plain) {
            signInPlain()
            return
        }
        s as LinkLoginState.Compound
        // The precheck has not answered yet.
        if (s.reachable == null) return
        if (s.reachable == false || s.gateReject != null ||
            s.peerState == LinkPeerState.SAME_ACCOUNT
        ) {
            // Unreachable or refused — same outcome as a plain login.
            signInPlain()
            return
        }
        // Busy is set before launching, so a second tap is dropped by the isBusy check above.
        setBusy(true)
        viewModelScope.launch {
            // Read at launch time, giving the resolved address if the resolve task has finished
            // and the decoded one otherwise.
            val choice = target
            if (choice == null) {
                signInPlain()
                return@launch
            }
            val requestedMigrate = s.syncEnabled
            // A null verdict means the gate refused, so no link happens; the non-PIN refusal has
            // already cleared busy.
            sendIntent(choice, requestedMigrate)?.let { verdict ->
                val peerState = verdict.state ?: s.peerState
                // Example: requestedMigrate=true but reachable=false gives migrate=false, so the
                // link still happens but no send is opened.
                val migrate = requestedMigrate && verdict.reachable &&
                    peerState != LinkPeerState.SAME_ACCOUNT
                link(
                    sync = migrate,
                    includeAttachments = s.includeAttachments,
                    awaitPeerConfirm = migrate && peerState == LinkPeerState.DIFFERENT_ACCOUNT,
                )
            }
        }
    }

    /**
     * Sends the link intent to the desktop. Returns null when the gate refused it; any other
     * failure degrades to an unreachable verdict so signing in is never blocked.
     */
    private suspend fun sendIntent(
        target: QrPayload,
        sync: Boolean,
    ): IntentVerdict? = try {
        val state = gateway.linkIntent(target, sync)
        IntentVerdict(reachable = true, state = state)
    } catch (e: CancellationException) {
        throw e
    } catch (e: PrepareUploadRejectedException) {
        if (e.reason.contains("pin_required")) {
            L.w { "[MigrationV2][Link] link-intent refused: stale PIN" }
            toast(R.string.link_login_pin_expired)
            _effects.trySend(LinkLoginEffect.Finish)
        } else {
            L.w { "[MigrationV2][Link] link-intent refused by gate reason=${e.reason}" }
            // Clearing busy and recording the reason lets the next SignIn tap go down the plain
            // path.
            updateCompound { it.copy(gateReject = e.reason, busy = false) }
        }
        null
    } catch (e: IOException) {
        // Desktop unreachable: degrade to a plain login with a note.
        L.w { "[MigrationV2][Link] link-intent unreachable: ${e.message}" }
        toast(R.string.link_login_unreachable_note)
        // Unreachable still yields a verdict, so signIn proceeds to link with sync off.
        IntentVerdict(reachable = false, state = null)
    } catch (e: Exception) {
        L.w { "[MigrationV2][Link] link-intent failed, sync off: ${e.message}" }
        toast(R.string.link_login_unreachable_note)
        IntentVerdict(reachable = false, state = null)
    }

    /**
     * Always links without sync and with attachments included; ignored while another link is in
     * flight.
     */
    private fun signInPlain() {
        if (_state.value.isBusy()) return
        setBusy(true)
        viewModelScope.launch { link(sync = false, includeAttachments = true) }
    }

    private suspend fun link(
        sync: Boolean,
        includeAttachments: Boolean,
        awaitPeerConfirm: Boolean = false,
    ) {
        // gateway.link reports failure as a Result; on failure a non-blank error message or the
        // generic string is shown, busy is cleared and the page stays open for a retry.
        val result = gateway.link(ephemeralId, publicKey)
        result.exceptionOrNull()?.let {
            toast(it.message?.takeIf(String::isNotBlank) ?: appContext.getString(R.string.link_login_failed))
            setBusy(false)
            return
        }
        L.i { "[MigrationV2][Link] linked sync=$sync includeAttachments=$includeAttachments awaitPeerConfirm=$awaitPeerConfirm" }
        // Re-encodes the current target so the send flow gets the resolved address; a null target
        // or an encoding failure falls back to the raw scanned text.
        val encoded = target?.let { runCatching { QrPayloadCodec.encodeText(it) }.getOrNull() } ?: rawPayload
        // OpenSend is queued before Finish, so the collector receives the send request ahead of
        // the close.
        if (sync && encoded != null) {
            _effects.trySend(LinkLoginEffect.OpenSend(encoded, includeAttachments, awaitPeerConfirm))
        }
        _effects.trySend(LinkLoginEffect.Finish)
    }

    /**
     * Both toast overloads only queue an effect; showing it is left to the collector.
     */
    private fun toast(resId: Int) = toast(appContext.getString(resId))

    private fun toast(msg: String) {
        _effects.trySend(LinkLoginEffect.Toast(msg))
    }

    /**
     * Works on either state variant, unlike updateCompound.
     */
    private fun setBusy(busy: Boolean) {
        _state.update {
            when (it) {
                is LinkLoginState.Compound -> it.copy(busy = busy)
                is LinkLoginState.Plain -> it.copy(busy = busy)
            }
        }
    }

    /**
     * A no-op on the plain state, so background results cannot turn a plain page into a compound
     * one.
     */
    private fun updateCompound(transform: (LinkLoginState.Compound) -> LinkLoginState.Compound) {
        _state.update { if (it is LinkLoginState.Compound) transform(it) else it }
    }

    private fun LinkLoginState.isBusy(): Boolean = when (this) {
        is LinkLoginState.Compound -> busy
        is LinkLoginState.Plain -> busy
    }

    /**
     * Outcome of sendIntent: reachable=false always comes with a null state, and true carries the
     * desktop's reported peer state.
     */
    private data class IntentVerdict(
        val reachable: Boolean,
        val state: LinkPeerState?,
    )
}
