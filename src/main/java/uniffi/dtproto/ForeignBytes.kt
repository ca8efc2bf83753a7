/*
 * JNA structure that holds a byte count and a pointer to the bytes. FieldOrder fixes the memory
 * layout as len then data, and ByValue lets the struct be passed by value.
 */
package uniffi.dtproto

import com.sun.jna.Pointer
import com.sun.jna.Structure

@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField
    var len: Int = 0
    @JvmField
    var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}
