// Stand-in for the native denoise pipeline (RNNoise / DeepFilterNet, not served here): it keeps the
// chosen module and whether it is on, and passes audio through unchanged.
package com.github.VelvoLor.audio_pipeline

import android.content.Context

class AudioPipelineProcessor(@Suppress("UNUSED_PARAMETER") context: Context) {
    var module: AudioModule = AudioModule.RNNOISE
        private set
    var isEnabled: Boolean = false
        private set

    fun setModule(module: AudioModule) { this.module = module }

    fun setEnabled(enabled: Boolean) { isEnabled = enabled }

    /** Processes one buffer of 16-bit samples in place (a pass-through here). */
    fun process(samples: ShortArray): ShortArray = samples

    fun release() { isEnabled = false }
}
