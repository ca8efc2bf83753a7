package com.jalnoria.android.call.ui.layout

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

/** Only one tile's mute-menu may be open at a time; opening while one is open is ignored. */
class TileMuteMenuState {
    var anchor: TileMenuAnchor? by mutableStateOf(null)
        private set
    var touch: Offset by mutableStateOf(Offset.Zero)
        private set

    fun open(anchor: TileMenuAnchor, touch: Offset) {
        // A second open is dropped, so the first menu keeps its anchor and touch point.
        if (this.anchor != null) return
        this.touch = touch
        this.anchor = anchor
    }

    fun close() {
        // touch keeps its last value; a non-null anchor alone marks the menu open.
        anchor = null
    }
}
