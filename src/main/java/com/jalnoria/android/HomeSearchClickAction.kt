/*
 * Callable that forwards each invocation to the activity's onHomeSearchClick.
 */
package com.jalnoria.android

class HomeSearchClickAction(private val activity: IndexActivity) : () -> Unit {
    override fun invoke() = activity.onHomeSearchClick()
}
