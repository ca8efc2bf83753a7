/*
 * Holds the account settings screen's state and turns dispatched intents into repository calls. A
 * user snapshot is published through a StateFlow, and one-off outcomes go through a buffered
 * channel. Mutations go through perform, which marks the state busy, runs the suspend action in
 * viewModelScope, maps its result or exception to an effect, and re-reads the user in finally.
 * Refresh skips the busy guard and only logs failures.
 */
package com.jalnoria.android.setting.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.setting.repo.AccountMutationRepository
import com.jalnoria.android.setting.repo.AccountMutationResult
import com.jalnoria.android.setting.repo.IdentityRotationRepository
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
import retrofit2.HttpException

@HiltViewModel
class AccountSettingsViewModel @Inject constructor(
    private val accounts: AccountMutationRepository,
    private val identity: IdentityRotationRepository,
    private val users: UserManager,
) : ViewModel() {
    // Copies: the user manager changes its data in place, so only a copy lets a refreshed state differ.
    private val _state = MutableStateFlow(
        AccountSettingsContract.State(user = users.getUserData()?.copy())
    )
    val state: StateFlow<AccountSettingsContract.State> = _state.asStateFlow()

    /**
     * Buffered so effects sent while the screen is not collecting wait in the channel;
     * receiveAsFlow hands each effect to a single collector.
     */
    private val _effect = Channel<AccountSettingsContract.Effect>(Channel.BUFFERED)
    val effect: Flow<AccountSettingsContract.Effect> = _effect.receiveAsFlow()

    fun dispatch(intent: AccountSettingsContract.Intent) {
        when (intent) {
            // The user is re-read even when refresh throws, so the state shows whatever the user
            // manager holds afterwards.
            AccountSettingsContract.Intent.Refresh -> viewModelScope.launch {
                try {
                    accounts.refresh()
                } catch (error: CancellationException) {
                    // Cancellation is rethrown so the generic catch below cannot swallow the
                    // scope's cancellation.
                    throw error
                } catch (error: Exception) {
                    L.w { "[Account] refresh_failed ${error.stackTraceToString()}" }
                }
                _state.update { it.copy(user = users.getUserData()?.copy()) }
            }

            // Takes a new snapshot at once with no repository call and no busy check.
            AccountSettingsContract.Intent.Reload ->
                _state.update { it.copy(user = users.getUserData()?.copy()) }

            is AccountSettingsContract.Intent.SetSearch ->
                perform { accounts.setSearch(intent.enabled) }

            is AccountSettingsContract.Intent.Logout ->
                perform { accounts.logout(intent.beforeLogout) }

            AccountSettingsContract.Intent.RenewIdentity ->
                perform(identityOperation = true) { identity.renewOrComplete() }
        }
    }

    private fun perform(
        identityOperation: Boolean = false,
        action: suspend () -> AccountMutationResult,
    ) {
        // A mutation dispatched while another is running is dropped with no effect sent.
        if (state.value.busy) return
        _state.update { it.copy(busy = true) }
        viewModelScope.launch {
            try {
                when (val result = action()) {
                    AccountMutationResult.Applied -> _effect.send(AccountSettingsContract.Effect.Applied)
                    // These results send no effect, but the finally block still refreshes the user
                    // and clears busy.
                    AccountMutationResult.StaleAccount,
                    AccountMutationResult.Busy -> Unit

                    is AccountMutationResult.Rejected ->
                        _effect.send(AccountSettingsContract.Effect.Failed(message = result.message))

                    is AccountMutationResult.AcceptedLocalCommitFailed ->
                        _effect.send(
                            AccountSettingsContract.Effect.Failed(
                                accepted = true
                            )
                        )
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                L.e { "[Account] mutation_failed identity=$identityOperation ${error.stackTraceToString()}" }
                val message =
                    if (identityOperation && error is HttpException && error.code() == 413) {
                        ResUtils.getString(R.string.settings_new_key_times_limit_tips)
                    } else {
                        error.message
                    }
                _effect.send(AccountSettingsContract.Effect.Failed(message))
            } finally {
                // Runs on success, failure and cancellation, so busy is reset once the action
                // ends.
                _state.update { it.copy(user = users.getUserData()?.copy(), busy = false) }
            }
        }
    }
}
