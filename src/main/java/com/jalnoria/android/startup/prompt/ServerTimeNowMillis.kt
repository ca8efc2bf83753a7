package com.jalnoria.android.startup.prompt

import com.jalnoria.android.base.utils.time.ServerTimeProvider

/** Adapts [ServerTimeProvider.nowMillis] into a bare clock function. */
private class ServerTimeNowMillis(private val receiver: ServerTimeProvider) : () -> Long {
    /**
     * Delegates on every call, so each read reflects the provider's current time.
     */
    override fun invoke(): Long = receiver.nowMillis()
}
