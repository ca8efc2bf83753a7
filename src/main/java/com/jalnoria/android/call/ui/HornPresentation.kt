package com.jalnoria.android.call.ui

import com.jalnoria.android.call.manager.AudioDeviceKind

/**
 * The horn's render state: the audio device kind and whether it is still pending.
 */
internal data class HornPresentation(val kind: AudioDeviceKind, val pending: Boolean)
