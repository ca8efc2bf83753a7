/*
 * Callable that passes the tab position it receives to the activity's onHomeTabClick.
 */
package com.jalnoria.android

class HomeTabClickHandler(private val activity: IndexActivity) : (Int) -> Unit {
    override fun invoke(position: Int) = activity.onHomeTabClick(position)
}
