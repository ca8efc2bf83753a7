package com.jalnoria.android.chat.messages

/** Failed and pending counts left in the retry queue; either may be null when unknown. */
data class RetryQueueResidual(val failed: Int?, val pending: Int?)
