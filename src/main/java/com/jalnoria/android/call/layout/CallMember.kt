package com.jalnoria.android.call.layout

//  A call participant as seen by the layout.
data class CallMember(
    val id: String,
    val isLocal: Boolean,
    val cameraOn: Boolean,
)
