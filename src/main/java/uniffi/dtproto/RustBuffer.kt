package uniffi.dtproto

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer

/** A byte buffer allocated and freed by the native library, passed by value across the FFI. */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField
    var capacity: Int = 0
    @JvmField
    var len: Int = 0
    @JvmField
    var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue

    fun asByteBuffer(): ByteBuffer? = data?.getByteBuffer(0, len.toLong())?.bigEndian()

    companion object {
        fun alloc(size: Int): ByValue = DtprotoNative.rustBufferAlloc(size)

        fun free(buf: ByValue) = DtprotoNative.rustBufferFree(buf)
    }
}
