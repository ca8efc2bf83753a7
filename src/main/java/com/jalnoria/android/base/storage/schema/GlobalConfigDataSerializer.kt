/*
 * Converts GlobalConfigData to and from protobuf bytes for an AndroidX DataStore, running stream
 * reads and writes on the IO dispatcher. A read returns the empty record for zero bytes and raises
 * CorruptionException for bytes that fail to decode.
 */
package com.jalnoria.android.base.storage.schema

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.protobuf.ProtoBuf
import java.io.InputStream
import java.io.OutputStream

object GlobalConfigDataSerializer : Serializer<GlobalConfigData> {

    @OptIn(ExperimentalSerializationApi::class)
    internal val proto = ProtoBuf { encodeDefaults = true }

    override val defaultValue: GlobalConfigData = GlobalConfigData.EMPTY

    @OptIn(ExperimentalSerializationApi::class)
    override suspend fun readFrom(input: InputStream): GlobalConfigData {
        return withContext(Dispatchers.IO) {
            val bytes = input.readBytes()
            // A stream with zero bytes returns defaultValue without decoding.
            if (bytes.isEmpty()) {
                defaultValue
            } else {
                try {
                    proto.decodeFromByteArray(GlobalConfigData.serializer(), bytes)
                } catch (e: Throwable) {
                    // Wrapping every decode failure in CorruptionException lets DataStore apply
                    // its corruption handling instead of seeing an arbitrary error.
                    throw CorruptionException("Failed to decode GlobalConfigData", e)
                }
            }
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    override suspend fun writeTo(t: GlobalConfigData, output: OutputStream) {
        withContext(Dispatchers.IO) {
            output.write(proto.encodeToByteArray(GlobalConfigData.serializer(), t))
        }
    }
}
