package com.jalnoria.android.startup.prompt

/**
 * One foreground session: a counter that ticks once each time the app genuinely comes to the
 * front from the background, and `active` which is true only while it is in front.
 */
data class PromptSession(val id: Long, val active: Boolean)
