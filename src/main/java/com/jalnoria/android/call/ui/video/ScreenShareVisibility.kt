package com.jalnoria.android.call.ui.video

/**
 * [ComposeVisibility] for screen share, which always reports itself visible.
 */
internal class ScreenShareVisibility : ComposeVisibility() {
    /**
     * Always true, with no check of layout or lifecycle state.
     */
    override fun isVisible(): Boolean = true
}
