/*
 * Drives the delete-account confirmation screen. Typed text is kept both in state and in the
 * saved-state handle. A confirm intent calls the repository only when no deletion is running, the
 * trimmed text equals the id suffix, and the signed-in account is unchanged. The busy flag follows
 * a shared page operation keyed by the account id, and is also set here for the duration of the
 * call. Failures reach the screen as one-shot effects, while everything else is read from the
 * state flow.
 */
package com.jalnoria.android.setting.mvi

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.pane.PageOperations
import com.jalnoria.android.messageserialization.db.store.formatBase58Id
import com.jalnoria.android.setting.repo.AccountMutationRepository
import com.jalnoria.android.setting.repo.AccountMutationResult
import java.util.concurrent.CancellationException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    private val repository: AccountMutationRepository,
    private val saved: SavedStateHandle,
) : ViewModel() {

    private val accountId = globalServices.myId

    // The user confirms by typing the last six characters of their formatted id.
    private val _state = MutableStateFlow(
        DeleteAccountContract.State(
            input = saved["input"] ?: "",
            suffix = formatBase58Id(accountId, false).takeLast(6),
            busy = PageOperations.running("delete-account:$accountId").value,
        )
    )
    val state: StateFlow<DeleteAccountContract.State> = _state.asStateFlow()

    /**
     * Buffered so sends don't wait for a collector, and receiveAsFlow hands each effect to a
     * single collector.
     */
    private val _effect = Channel<DeleteAccountContract.Effect>(Channel.BUFFERED)
    val effect: Flow<DeleteAccountContract.Effect> = _effect.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Keeps busy in step with the shared operation after the initial value read at
            // construction.
            PageOperations.running("delete-account:$accountId").collect { value ->
                _state.update { it.copy(busy = value) }
            }
        }
    }

    fun dispatch(intent: DeleteAccountContract.Intent) {
        when (intent) {
            is DeleteAccountContract.Intent.ChangeInput -> {
                if (state.value.busy) return
                // Stored under the same key that construction reads back, so the text survives
                // process recreation.
                saved["input"] = intent.value
                _state.update { it.copy(input = intent.value) }
            }

            is DeleteAccountContract.Intent.Confirm -> {
                val snapshot = state.value
                if (snapshot.busy) return
                // Input " abc123 " matches suffix "abc123", because surrounding spaces are trimmed
                // first.
                if (snapshot.input.trim() != snapshot.suffix) return
                if (accountId != globalServices.myId) return
                _state.update { it.copy(busy = true) }
                viewModelScope.launch {
                    try {
                        // Applied, Busy and StaleAccount emit nothing, Rejected forwards its
                        // message, and a failed local commit sends a Failed effect with no
                        // message.
                        when (val result = repository.deleteAccount(intent.beforeLogout)) {
                            AccountMutationResult.Applied -> Unit
                            AccountMutationResult.Busy -> Unit
                            AccountMutationResult.StaleAccount -> Unit
                            is AccountMutationResult.Rejected -> {
                                _effect.send(DeleteAccountContract.Effect.Failed(result.message))
                            }
                            is AccountMutationResult.AcceptedLocalCommitFailed -> _effect.send(DeleteAccountContract.Effect.Failed(null))
                        }
                    } catch (exception: CancellationException) {
                        // Rethrown so that cancellation ends the coroutine instead of being
                        // reported as a failure.
                        throw exception
                    } catch (exception: Exception) {
                        L.e { "[Account] delete_account_failed ${exception.stackTraceToString()}" }
                        _effect.send(DeleteAccountContract.Effect.Failed(exception.message))
                    } finally {
                        // Runs on success, failure and cancellation alike, so the screen is never
                        // left busy by this call.
                        _state.update { it.copy(busy = false) }
                    }
                }
            }
        }
    }
}
