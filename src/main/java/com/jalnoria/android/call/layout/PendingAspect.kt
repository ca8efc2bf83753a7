package com.jalnoria.android.call.layout

/**
 * An aspect ratio pending since the given time.
 */
internal data class PendingAspect(val aspect: Double, val since: Long)
