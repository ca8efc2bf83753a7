package com.jalnoria.android.setting

import java.util.concurrent.atomic.AtomicBoolean

/**
 * One-shot guard: [tryAcquire] succeeds exactly once per instance.
 */
internal class SingleShotLatch {
    /**
     * compareAndSet makes the first caller win even across threads; later calls return false.
     */
    private val acquired = AtomicBoolean(false)

    /** True exactly once. */
    fun tryAcquire(): Boolean = acquired.compareAndSet(false, true)
}
