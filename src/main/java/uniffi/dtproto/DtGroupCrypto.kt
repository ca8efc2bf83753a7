/*
 * Wraps a native pointer, released through the shared native free call.
 */
package uniffi.dtproto

import com.sun.jna.Pointer

/** The native group-crypto object. */
class DtGroupCrypto(pointer: Pointer) : FFIObject(pointer) {
    override fun freeRustArcPtr() = DtprotoNative.freeObject(pointer)
}
