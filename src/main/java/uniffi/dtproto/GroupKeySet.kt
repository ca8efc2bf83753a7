/*
 * Holds the three byte sequences that FfiConverterTypeGroupKeySet writes and reads in this
 * declared order.
 */
package uniffi.dtproto

import kotlin.UByte

data class GroupKeySet (
    var kGroup: List<UByte>, 
    var skBind: List<UByte>, 
    var pkBind: List<UByte>
)
