/*
 * Holds the state of the screen for choosing a custom ID and mirrors the input, initialized and
 * completed flags into the saved state handle so that they survive recreation. Each input change
 * is validated at once. On Save, the ID is sent through the settings repo. The new ID is written
 * into the user record only if the signed-in account and its auth are still those captured before
 * the request.
 */
package com.jalnoria.android.setting.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.setting.repo.SettingRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SetCustomIdViewModel @Inject constructor(
    private val settings: SettingRepo,
    private val users: UserManager,
    private val saved: SavedStateHandle,
) : ViewModel() {
    /**
     * Only input, initialized and completed are read back from the handle, and valid is recomputed
     * from the saved input. An empty restore therefore starts invalid, because a length of 0 is
     * outside 6..20.
     */
    private val _state = MutableStateFlow(SetCustomIdContract.State(input = saved.get<String>("input")
        .orEmpty(), initialized = saved.get<Boolean>("initialized") ?: false, completed = saved.get<Boolean>(
        "completed"
    ) ?: false, valid = validateCustomId(saved.get<String>("input").orEmpty()) == null))
    val state = _state.asStateFlow()
    private val _effect = Channel<SetCustomIdContract.Effect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    fun dispatch(intent: SetCustomIdContract.Intent) {
        when (intent) {
            is SetCustomIdContract.Intent.Initialize -> if (!state.value.initialized) {
                // The initialized flag lets the seed value apply only once, so a recreated screen
                // does not overwrite the user's restored edits.
                saved["initialized"] = true
                saved["input"] = intent.value
                _state.update { it.copy(input = intent.value, initialized = true, valid = validateCustomId(intent.value) == null) }
            }
            is SetCustomIdContract.Intent.ChangeInput -> if (!state.value.busy) {
                // Edits are dropped while a save is running, so the shown input stays equal to the
                // value that was submitted.
                saved["input"] = intent.value
                // Error holds the message for the first failing rule, or null once the value
                // passes.
                _state.update { it.copy(input = intent.value, error = validateCustomId(intent.value)?.let(ResUtils::getString), valid = validateCustomId(intent.value) == null) }
            }
            SetCustomIdContract.Intent.Save -> save()
        }
    }

    private fun save() {
        val current = state.value
        // This blocks a second submit while one is in flight, and any submit after success.
        if (current.busy || current.completed) return
        val invalid = validateCustomId(current.input)
        if (invalid != null) {
            _state.update { it.copy(error = ResUtils.getString(invalid)) }
            return
        }
        // The account id and auth are captured now so they can be compared once the request
        // returns.
        val owner = globalServices.myId
        val auth = users.userData?.baseAuth
        // Busy is set before launch, so a second Save dispatched right after this one returns at
        // the guard above.
        _state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            try {
                val response = settings.setProfile(customUid = current.input)
                // Ignore the result if the signed-in account changed while the request was running
                if (owner != globalServices.myId || users.userData?.baseAuth != auth) return@launch
                if (response.status == 0) {
                    // The account and auth are checked again inside the update, because the user
                    // data may have changed between the check above and this write.
                    users.update {
                        if (account == owner && baseAuth == auth) customUid = current.input
                    }
                    // Completed is persisted so that a restored screen refuses to save again.
                    saved["completed"] = true
                    _state.update { it.copy(completed = true) }
                } else {
                    L.w { "[Account] custom_id_rejected status=${response.status}" }
                    // Status 10301 builds its message with the recommended ID from the response,
                    // and any other unknown status shows the server's reason.
                    _state.update { it.copy(error = when (response.status) {
                        10302 -> ResUtils.getString(R.string.settings_contact_ID_status_uid_limited)
                        10301 -> ResUtils.getString(R.string.settings_contact_ID_status_uid_exists, response.data?.recommendUid)
                        else -> response.reason
                    }) }
                }
            } catch (error: CancellationException) {
                // Cancellation is rethrown, so a cleared ViewModel is not reported as a failed
                // save.
                throw error
            } catch (error: Exception) {
                L.e { "[Account] custom_id_failed ${error.stackTraceToString()}" }
                _state.update { it.copy(error = ResUtils.getString(R.string.settings_contact_ID_status_failed)) }
            } finally {
                // Busy is cleared on every path, including the early return and cancellation.
                _state.update { it.copy(busy = false) }
            }
        }
    }
}
