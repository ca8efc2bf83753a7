/*
 * Exposes the passcode timeout stored in the screen lock settings repository as a state flow.
 * Refresh re-reads it. Select accepts only values in PasscodeUtil.TIMEOUT_LIST and saves them. It
 * then re-reads the repository, so the state reflects what was stored rather than the requested
 * value.
 */
package com.jalnoria.android.setting.mvi

import androidx.lifecycle.ViewModel
import com.jalnoria.android.login.PasscodeUtil
import com.jalnoria.android.setting.repo.ScreenLockSettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class PasscodeTimeoutViewModel @Inject constructor(
    private val repository: ScreenLockSettingsRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(
        PasscodeTimeoutContract.State(selected = repository.read().timeout)
    )
    val state: StateFlow<PasscodeTimeoutContract.State> = _state.asStateFlow()

    fun dispatch(intent: PasscodeTimeoutContract.Intent) {
        when (intent) {
            PasscodeTimeoutContract.Intent.Refresh ->
                _state.update { it.copy(selected = repository.read().timeout) }

            is PasscodeTimeoutContract.Intent.Select -> {
                // Values outside the list return early without touching the repository or state.
                if (intent.seconds !in PasscodeUtil.TIMEOUT_LIST) return
                repository.setTimeout(intent.seconds)
                _state.update { it.copy(selected = repository.read().timeout) }
            }
        }
    }
}
