/*
 * Exposes a VoiceRecorderView and shows or hides the voice-record overlay.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.widget.VoiceRecorderView

interface VoiceRecordHost {
    val voiceRecorderView: VoiceRecorderView
    fun setVoiceRecordOverlayVisible(visible: Boolean)
}
