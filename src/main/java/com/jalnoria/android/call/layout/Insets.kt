/*
 * Holds safe-area inset distances for four edges, each defaulting to zero.
 */
package com.jalnoria.android.call.layout

/** Safe-area insets. */
data class Insets(val top: Double = 0.0, val right: Double = 0.0, val bottom: Double = 0.0, val left: Double = 0.0) {
    /**
     * ZERO equals Insets(), with all edges at 0.0.
     */
    companion object {
        /** No insets. */
        val ZERO: Insets = Insets()
    }
}
