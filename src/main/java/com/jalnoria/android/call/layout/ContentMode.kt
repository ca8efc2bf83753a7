package com.jalnoria.android.call.layout

//  How a producer renders inside its pane.
//   FILL — cover the whole pane; the over-wide axis is cropped.
//   FIT  — show the whole source inside the pane; the short axis has dead space.
//  `contentModeFor` picks FILL when the aspect mismatch is within its threshold,
//  FIT otherwise.
enum class ContentMode(override val json: String) : JsonEnum {
    /**
     * Chosen when mismatch is at or below the threshold; equal aspects give 0.
     */
    FILL("fill"),
    FIT("fit"),
}
