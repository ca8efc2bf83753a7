package com.jalnoria.android.call.layout

/**
 * @param id unique identifier
 * @param isLocal true for the local user's own tile
 * @param videoOn whether the participant's video is on
 * @param videoAspect video aspect ratio, null when unknown
 * @param speaking speaking state
 * @param cameraOn optional camera state
 */
data class Participant(
    val id: String,
    val isLocal: Boolean,
    val videoOn: Boolean,
    val videoAspect: Double? = null,
    val speaking: Boolean = false,
    val cameraOn: Boolean? = null,
)
