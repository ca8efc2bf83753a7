package uniffi.dtproto

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A Kotlin handle on a native object. [callCounter] counts the handle itself plus each call in
 * flight; the native object is freed when it drops to zero.
 */
abstract class FFIObject(internal val pointer: Pointer) : AutoCloseable {
    private val wasDestroyed = AtomicBoolean(false)
    internal val callCounter = AtomicLong(1)

    internal abstract fun freeRustArcPtr()

    fun destroy() {
        if (wasDestroyed.compareAndSet(false, true) && callCounter.decrementAndGet() == 0L) freeRustArcPtr()
    }

    override fun close() = destroy()
}
