package uniffi.dtproto

import com.sun.jna.Memory
import com.sun.jna.Pointer
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the native side of the dtproto library (a native library of the app, not in this
 * tree). It does what the Kotlin bindings ask of it: buffers and objects are blocks of the JVM's
 * native heap, allocated and freed through JNA.
 */
internal object DtprotoNative {
    private val buffers = ConcurrentHashMap<Long, Memory>()

    fun rustBufferAlloc(size: Int): RustBuffer.ByValue {
        val memory = Memory(maxOf(size, 1).toLong())
        buffers[Pointer.nativeValue(memory)] = memory
        return RustBuffer.ByValue().apply { capacity = size; len = 0; data = memory }
    }

    fun rustBufferFree(buf: RustBuffer.ByValue) {
        buf.data?.let { buffers.remove(Pointer.nativeValue(it))?.close() }
    }

    fun freeObject(pointer: Pointer) {
        buffers.remove(Pointer.nativeValue(pointer))?.close()
    }
}
