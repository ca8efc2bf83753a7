/*
 * Callback for horizontal scroll direction, with the distance defaulting to zero.
 */
package com.jalnoria.android.base.widget

interface OnScrollDirectionHorizonListener {
    fun scrollLeft(d: Int = 0)//向左滑动

    fun scrollRight(dx: Int = 0)//向右滑动
}
