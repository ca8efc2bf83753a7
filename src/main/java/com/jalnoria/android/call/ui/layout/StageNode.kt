package com.jalnoria.android.call.ui.layout

import androidx.compose.ui.unit.IntRect
import com.jalnoria.android.call.layout.Tile
import io.livekit.android.room.participant.Participant

/** One rendered thing. */
internal data class StageNode(
    val tile: Tile,
    val participant: Participant?,
    val style: CallTileStyle,
    val placed: IntRect,
)
