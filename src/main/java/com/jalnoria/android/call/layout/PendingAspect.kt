package com.jalnoria.android.call.layout

/**
 * An aspect ratio pending since the given time.
 */
data class PendingAspect(val aspect: Double, val since: Long)
