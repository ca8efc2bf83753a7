/*
 * Callback that receives a scroll position as a single Int.
 */
package com.jalnoria.android.base.widget

interface OnScrollPositionListener {
    fun scrollPosition(position: Int)
}
