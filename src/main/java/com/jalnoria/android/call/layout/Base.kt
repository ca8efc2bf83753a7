/*
 * Bundles window class, orientation, posture and an optional controls rect, default null.
 */
package com.jalnoria.android.call.layout

internal class Base(
    val windowClass: WindowClass,
    val orientation: Orientation,
    val posture: Posture,
    val controls: Rect? = null,
)
