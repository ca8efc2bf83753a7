/*
 * Callback told whether scrolling is under way, as one boolean.
 */
package com.jalnoria.android.base.widget

//监听滑动状态的
interface OnScrollStateListener {
    fun scrollState( isScrolling: Boolean)
}
