package uniffi.dtproto

import com.sun.jna.Pointer

/** The native message-protocol object. */
class DtProto(pointer: Pointer) : FFIObject(pointer) {
    override fun freeRustArcPtr() = DtprotoNative.freeObject(pointer)
}
