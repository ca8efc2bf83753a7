/*
 * Pairs a LiveKit participant with a string key, with equality comparing both fields.
 */
package com.jalnoria.android.call.ui.screenshare

import io.livekit.android.room.participant.Participant

internal data class VideoSlot(
    val participant: Participant,
    val key: String,
)
