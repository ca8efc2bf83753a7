/*
 * Holds four boolean flags as one value, with equality comparing all four.
 */
package com.jalnoria.android.call.ui.screenshare

private data class TrackFieldSnapshot(
    val cameraOn: Boolean,
    val micOn: Boolean,
    val speaking: Boolean,
    val screenSharing: Boolean,
)
