/*
 * Reads the saved speed, voice preset and notification display type once at construction. Each
 * intent is handled by writing the value to the user manager first and then mirroring it into the
 * exposed state flow. Invalid speeds and display types return early, leaving both untouched.
 */
package com.jalnoria.android.setting.mvi

import androidx.lifecycle.ViewModel
import com.jalnoria.android.base.user.NotificationContentDisplayType
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.call.data.VoicePreset
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class LocalPreferenceViewModel @Inject constructor(
    private val userManager: UserManager,
) : ViewModel() {

    /**
     * With no user data, defaults are speed 1.0, the original voice preset and display type 0.
     */
    private val _state = MutableStateFlow(
        userManager.getUserData().let { userData ->
            LocalPreferenceContract.State(
                speed = userData?.voicePlaybackSpeed ?: 1.0f,
                voice = VoicePreset.fromSdkKey(
                    userData?.callVoiceChangerPreset ?: VoicePreset.ORIGINAL.sdkKey
                ),
                displayType = userData?.notificationContentDisplayType ?: 0,
            )
        }
    )
    val state: StateFlow<LocalPreferenceContract.State> = _state.asStateFlow()

    fun dispatch(intent: LocalPreferenceContract.Intent) {
        when (intent) {
            is LocalPreferenceContract.Intent.SelectSpeed -> {
                // Only 1.0, 1.5 and 2.0 pass; 1.25, for instance, returns early.
                val safeSpeed = if (intent.value in setOf(1.0f, 1.5f, 2.0f)) intent.value else return
                userManager.update { voicePlaybackSpeed = safeSpeed }
                _state.update { it.copy(speed = safeSpeed) }
            }

            is LocalPreferenceContract.Intent.SelectVoice -> {
                // The preset is persisted by its SDK key and kept in state as the enum value.
                userManager.update { callVoiceChangerPreset = intent.value.sdkKey }
                _state.update { it.copy(voice = intent.value) }
            }

            is LocalPreferenceContract.Intent.SelectDisplay -> {
                // Accepted only if some NotificationContentDisplayType entry carries this value.
                val safeDisplayType = if (NotificationContentDisplayType.entries.any { it.value == intent.value }) {
                    intent.value
                } else {
                    return
                }
                userManager.update { notificationContentDisplayType = safeDisplayType }
                // Only this branch raises closeRequested; speed and voice choices leave it
                // unchanged.
                _state.update { it.copy(displayType = safeDisplayType, closeRequested = true) }
            }
        }
    }
}
