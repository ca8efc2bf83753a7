/*
 * Holds four protobuf-numbered settings fields, each defaulting to an empty string or false, so a
 * no-argument instance equals EMPTY, the all-default record.
 */
package com.jalnoria.android.base.storage.schema

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class GlobalConfigData(
    @ProtoNumber(1) val config: String = "",
    @ProtoNumber(2) val callServiceUrlStateV3: String = "",
    @ProtoNumber(3) val migrationV1Completed: Boolean = false,
    @ProtoNumber(4) val pendingLogin: String = "",
) {
    companion object {
        val EMPTY = GlobalConfigData()
    }
}
