/*
 * Controller snapshot; by default no plan, pager or focus, and nothing hidden or animated.
 */
package com.jalnoria.android.call.layout

data class ControllerState(
    val plan: LayoutPlan? = null,
    val animated: Boolean = false,
    val controlsHidden: Boolean = false,
    val pager: Pager? = null,
    val focus: String? = null,
)
