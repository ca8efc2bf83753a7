package com.jalnoria.android.call.ui.video

/**
 * Scale choice for video rendering: `FitInside` letterboxes the video,
 * `Fill` fills the available space.
 */
enum class ScaleType {
    /**
     * Declaration order fixes the ordinal values.
     */
    FitInside,
    Fill,
}
