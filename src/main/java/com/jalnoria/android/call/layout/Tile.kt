/*
 * Holds one laid-out tile with its role, rectangle, stacking order and optional overflow count.
 */
package com.jalnoria.android.call.layout

data class Tile(
    val id: String,
    val role: TileRole,
    val rect: Rect,
    val contentMode: ContentMode?,
    val mismatch: Double,
    val z: Int,
    val overflowCount: Int? = null,
)
