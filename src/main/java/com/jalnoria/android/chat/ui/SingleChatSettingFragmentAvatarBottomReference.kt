package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.common.compose.TitleCollapseTracker

/**
 * Forwards the avatar bottom coordinate into the collapse tracker.
 */
internal class SingleChatSettingFragmentAvatarBottomReference(private val receiver: TitleCollapseTracker) : (Float) -> Unit {

    /**
     * Each new bottom value is passed straight through, unchanged and unfiltered.
     */
    override fun invoke(avatarBottom: Float) {
        receiver.onAvatarBottomChanged(avatarBottom)
    }
}
