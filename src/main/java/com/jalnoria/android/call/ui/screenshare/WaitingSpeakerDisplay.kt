package com.jalnoria.android.call.ui.screenshare

import com.jalnoria.android.call.data.AvatarData

/**
 * Equality covers sid, name and avatar, so any field change gives an unequal value.
 */
data class WaitingSpeakerDisplay(
    val sid: String,
    val displayName: String,
    // Null when no avatar is available.
    val avatarData: AvatarData?,
)
