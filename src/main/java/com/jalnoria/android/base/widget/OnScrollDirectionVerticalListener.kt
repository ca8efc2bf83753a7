/*
 * Callback for vertical scroll direction, each method taking the vertical distance, zero by
 * default.
 */
package com.jalnoria.android.base.widget

interface OnScrollDirectionVerticalListener {
    fun scrollUp(dy: Int = 0)//向上滑动

    fun scrollDown(dy: Int = 0)//向下滑动
}
