/*
 * Lists where a tile's mute menu can anchor; TileMuteMenuState treats a null anchor as closed.
 */
package com.jalnoria.android.call.ui.layout

enum class TileMenuAnchor { PILL, CARD }
