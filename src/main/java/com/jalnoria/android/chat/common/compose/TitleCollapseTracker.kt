package com.jalnoria.android.chat.common.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Tells a [CollapsingTitleBar] when to collapse: once the page's avatar has scrolled up under the
 * bar, i.e. the avatar's bottom edge is at or above [barBottom] (both in the same coordinates, px).
 */
class TitleCollapseTracker(private val barBottom: Float) {
    var collapsed by mutableStateOf(false)
        private set

    fun onAvatarBottomChanged(avatarBottom: Float) {
        collapsed = avatarBottom <= barBottom
    }
}
