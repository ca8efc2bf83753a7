/*
 * Drives a screen-lock settings screen where turning a pattern or passcode lock on or off becomes
 * a multi-step flow held in one Pending value. dispatch takes UI intents, and refresh rebuilds
 * State from the repository. takeVisibleLaunch moves a ready step to its awaiting stage for the UI
 * to launch, and result advances or ends the flow when that step reports back. Pending is written
 * to SavedStateHandle alongside the state flow, and is dropped whenever its account id differs
 * from the repository's current one.
 */
package com.jalnoria.android.setting.mvi

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.jalnoria.android.setting.mvi.ScreenLockContract.Action
import com.jalnoria.android.setting.mvi.ScreenLockContract.Effect
import com.jalnoria.android.setting.mvi.ScreenLockContract.Intent
import com.jalnoria.android.setting.mvi.ScreenLockContract.Kind
import com.jalnoria.android.setting.mvi.ScreenLockContract.Pending
import com.jalnoria.android.setting.mvi.ScreenLockContract.Stage
import com.jalnoria.android.setting.mvi.ScreenLockContract.State
import com.jalnoria.android.setting.repo.ScreenLockSettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ScreenLockSettingsViewModel @Inject constructor(
    private val repository: ScreenLockSettingsRepository,
    private val saved: SavedStateHandle,
) : ViewModel() {
    /**
     * Starts from persisted settings with any restored flow; promptBinding stays as read until the
     * first refresh recomputes it.
     */
    private val _state = MutableStateFlow(repository.read().copy(pending = restoredPending()))
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * One-shot effects such as Disabled go through a buffered channel, so they are delivered once
     * to a collector rather than replayed like state.
     */
    private val _effect = Channel<Effect>(Channel.BUFFERED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    /**
     * A restored flow loses verifiedInProcess, so a saved ReadyForSetup that needed verification
     * goes back to ReadyForVerification. A flow for another account, or one still at
     * ChoosingBinding, is not restored.
     */
    private fun restoredPending() =
        saved.get<Pending>(PENDING_KEY)?.copy(verifiedInProcess = false)?.let { pending ->
            when {
                pending.accountId != repository.accountId() -> null
                pending.stage == Stage.ReadyForSetup && pending.requiresVerification ->
                    pending.copy(stage = Stage.ReadyForVerification)
                pending.stage == Stage.ChoosingBinding -> null
                else -> pending
            }
        }

    fun dispatch(intent: Intent) {
        when (intent) {
            Intent.Refresh -> refresh()
            is Intent.Toggle -> toggle(intent.kind, intent.enabled)
            is Intent.SetShowPath -> {
                // Only applied while no lock flow is pending.
                if (state.value.pending == null) repository.setShowPath(intent.enabled)
                // Refresh runs even when the setting was not applied, so state always mirrors the
                // stored value.
                refresh()
            }
            is Intent.ChooseBinding -> state.value.pending
                ?.takeIf { it.stage == Stage.ChoosingBinding }
                ?.let { pending(it.copy(stage = Stage.ReadyForBinding, bindingType = intent.type)) }
            // Dismissal counts only while choosing a binding; the saved flag stops refresh from
            // raising promptBinding again.
            Intent.DismissBinding -> {
                if (state.value.pending?.stage == Stage.ChoosingBinding) {
                    saved[PROMPT_DISMISSED_KEY] = true
                    pending(null)
                }
            }
            // Starts a Passcode BindOnly flow without verification only when no other flow is
            // pending; the prompt is cleared either way.
            Intent.BeginBinding -> {
                saved[PROMPT_DISMISSED_KEY] = true
                if (state.value.pending == null) {
                    pending(newPending(Kind.Passcode, Action.BindOnly, Stage.ChoosingBinding, false))
                }
                _state.update { it.copy(promptBinding = false) }
            }
            is Intent.Result -> result(intent)
            Intent.DismissPrompt -> {
                saved[PROMPT_DISMISSED_KEY] = true
                _state.update { it.copy(promptBinding = false) }
            }
        }
    }

    /** Moves a ready step to its awaiting stage and returns it for launching. */
    fun takeVisibleLaunch(): Pending? {
        val pending = state.value.pending ?: return null
        if (pending.accountId != repository.accountId()) {
            pending(null)
            refresh()
            return null
        }
        // Setup needing verification that has not happened in this process is sent back a step;
        // the caller gets null and must call again to launch verification.
        if (pending.stage == Stage.ReadyForSetup && pending.requiresVerification && !pending.verifiedInProcess) {
            pending(pending.copy(stage = Stage.ReadyForVerification))
            return null
        }
        // Only Ready stages launch. Choosing and Awaiting stages return null, so a step is never
        // handed out twice.
        val stage = when (pending.stage) {
            Stage.ReadyForVerification -> Stage.AwaitingVerification
            Stage.ReadyForBinding -> Stage.AwaitingBinding
            Stage.ReadyForSetup -> Stage.AwaitingSetup
            else -> return null
        }
        pending(pending.copy(stage = stage))
        return pending
    }

    private fun refresh() {
        // A flow survives only if its account still matches; when the account has changed it is
        // dropped.
        val pending = state.value.pending.takeIf { it?.accountId == repository.accountId() }
        val persisted = repository.read()
        // promptBinding is true only with no flow pending, at least one lock on, binding still
        // needed and the prompt never dismissed.
        _state.update {
            persisted.copy(
                pending = pending,
                promptBinding = pending == null &&
                    (persisted.pattern || persisted.passcode) &&
                    repository.needsBinding() &&
                    saved.get<Boolean>(PROMPT_DISMISSED_KEY) != true,
            )
        }
        // Saved state is overwritten too, so a dropped flow is not restored later.
        saved[PENDING_KEY] = pending
    }

    private fun toggle(kind: Kind, enabled: Boolean) {
        // Refresh first so the decision uses current persisted values; the toggle is ignored while
        // a flow is pending or when nothing would change.
        refresh()
        if (state.value.pending != null) return
        val current = state.value
        val currentEnabled = if (kind == Kind.Pattern) current.pattern else current.passcode
        if (currentEnabled == enabled) return
        // Only enabling the first lock skips verification. For example, with both locks off,
        // enabling the pattern goes to ChoosingBinding if binding is needed, else ReadyForSetup;
        // disabling always verifies first.
        val requiresVerification = !enabled || current.pattern || current.passcode
        val stage = when {
            requiresVerification -> Stage.ReadyForVerification
            repository.needsBinding() -> Stage.ChoosingBinding
            else -> Stage.ReadyForSetup
        }
        pending(
            newPending(
                kind = kind,
                action = if (enabled) Action.Enable else Action.Delete,
                stage = stage,
                verify = requiresVerification,
            )
        )
    }

    private fun newPending(
        kind: Kind,
        action: Action,
        stage: Stage,
        verify: Boolean,
    ) = Pending(
        requestId = UUID.randomUUID().toString(),
        accountId = repository.accountId(),
        kind = kind,
        action = action,
        stage = stage,
        requiresVerification = verify,
    )

    private fun pending(value: Pending?) {
        saved[PENDING_KEY] = value
        // Any flow change hides the binding prompt until the next refresh.
        _state.update { it.copy(pending = value, promptBinding = false) }
    }

    private fun result(result: Intent.Result) {
        val pending = state.value.pending ?: return
        // Results whose request id or stage differ from the current flow are ignored, which drops
        // stale or duplicate callbacks.
        if (pending.requestId != result.requestId || pending.stage != result.stage) return
        if (pending.accountId != repository.accountId()) {
            pending(null)
            refresh()
            return
        }
        val next = when (pending.stage) {
            // Failed verification ends the flow. A verified Delete disables directly and emits
            // Disabled only if the repository reports success; an Enable moves on to binding or
            // setup, marked as verified.
            Stage.AwaitingVerification -> when {
                !result.success -> null
                pending.action == Action.Delete -> {
                    if (repository.disable(pending.accountId, pending.kind)) {
                        _effect.trySend(Effect.Disabled(pending.kind))
                    }
                    null
                }
                else -> pending.copy(
                    stage = if (repository.needsBinding()) Stage.ChoosingBinding
                    else Stage.ReadyForSetup,
                    verifiedInProcess = true,
                )
            }
            // Binding continues the flow only if it succeeded, binding is no longer needed and the
            // flow is not BindOnly; otherwise the flow ends.
            Stage.AwaitingBinding ->
                if (result.success && !repository.needsBinding() && pending.action != Action.BindOnly) {
                    pending.copy(
                        stage = if (
                            pending.requiresVerification && !pending.verifiedInProcess
                        ) Stage.ReadyForVerification else Stage.ReadyForSetup,
                    )
                } else {
                    null
                }
            // A finished setup ends the flow whatever its outcome.
            Stage.AwaitingSetup -> null
            else -> return
        }
        // Refresh after the update picks up repository changes and recomputes the prompt that
        // pending() cleared.
        pending(next)
        refresh()
    }

    companion object {
        private const val PENDING_KEY = "pending"
        private const val PROMPT_DISMISSED_KEY = "promptDismissed"
    }
}
