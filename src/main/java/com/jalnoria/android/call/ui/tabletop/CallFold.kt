package com.jalnoria.android.call.ui.tabletop

// One reported fold: its posture, orientation, whether it occludes content, and its bounds.
data class CallFold(
    val state: CallFoldState,
    val horizontal: Boolean,
    val occluding: Boolean,
    val bounds: PxRect,
)
