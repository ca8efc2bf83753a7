/*
 * State and intents for the screen that picks playback speed, voice preset and notification
 * display type.
 */
package com.jalnoria.android.setting.mvi

import com.jalnoria.android.call.data.VoicePreset

object LocalPreferenceContract {
    /**
     * closeRequested starts false and is raised once a display type is chosen.
     */
    data class State(
        val speed: Float,
        val voice: VoicePreset,
        val displayType: Int,
        val closeRequested: Boolean = false,
    )

    sealed interface Intent {
        data class SelectSpeed(val value: Float) : Intent
        data class SelectVoice(val value: VoicePreset) : Intent
        data class SelectDisplay(val value: Int) : Intent
    }
}
