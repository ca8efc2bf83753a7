package com.github.VelvoLor.audio_pipeline

/**
 * Available audio enhancement modules.
 */
enum class AudioModule(val id: String) {
    RNNOISE("rnnoise"),
    DEEP_FILTER_NET("deepfilternet"),
}
