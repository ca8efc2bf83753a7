/*
 * Checks LocalPreferenceViewModel against an in-memory user manager. A speed outside the offered
 * set is ignored, so both the stored value and the state keep the last accepted one. A stored
 * preset key that matches nothing reads back as ORIGINAL.
 */
package com.jalnoria.android.setting.mvi

import com.jalnoria.android.call.data.VoicePreset
import com.jalnoria.android.network.MemoryUserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The voice pages store a playback speed of 1x, 1.5x or 2x only, and the voice preset under its key. */
@RunWith(RobolectricTestRunner::class)
class LocalPreferenceViewModelTest {
    private val users = MemoryUserManager()

    @Test
    fun storesOnlyTheOfferedPlaybackSpeeds() {
        val viewModel = LocalPreferenceViewModel(users)
        viewModel.dispatch(LocalPreferenceContract.Intent.SelectSpeed(1.5f))
        // 3x is not offered, so this dispatch changes nothing.
        viewModel.dispatch(LocalPreferenceContract.Intent.SelectSpeed(3f))
        assertEquals(1.5f, users.getUserData().voicePlaybackSpeed)
        assertEquals(1.5f, viewModel.state.value.speed)
    }

    @Test
    fun storesTheVoicePresetByItsKey() {
        users.update { callVoiceChangerPreset = "no such preset" }
        val viewModel = LocalPreferenceViewModel(users)
        assertEquals(VoicePreset.ORIGINAL, viewModel.state.value.voice)
        viewModel.dispatch(LocalPreferenceContract.Intent.SelectVoice(VoicePreset.DEEPER))
        // A new view model reads the stored key, which shows the choice was persisted rather than
        // held only in state.
        assertEquals(VoicePreset.DEEPER, LocalPreferenceViewModel(users).state.value.voice)
    }
}
