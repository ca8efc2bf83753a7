/*
 * Encodes UserAuthData as protobuf bytes for the secure user DataStore, using the protobuf format
 * object held by GlobalConfigDataSerializer.
 */
package com.jalnoria.android.base.storage.schema

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import java.io.InputStream
import java.io.OutputStream

@OptIn(ExperimentalSerializationApi::class)
object UserAuthDataSerializer : Serializer<UserAuthData> {
    override val defaultValue: UserAuthData = UserAuthData()

    override suspend fun readFrom(input: InputStream): UserAuthData = withContext(Dispatchers.IO) {
        val bytes = input.readBytes()
        // An empty file reads as defaultValue instead of failing the decode.
        if (bytes.isEmpty()) defaultValue
        else try {
            GlobalConfigDataSerializer.proto.decodeFromByteArray(UserAuthData.serializer(), bytes)
        } catch (e: Throwable) {
            // Every decode failure becomes a CorruptionException, the exception that makes
            // DataStore call the store's corruption handler.
            throw CorruptionException("Failed to decode UserAuthData", e)
        }
    }

    override suspend fun writeTo(t: UserAuthData, output: OutputStream) = withContext(Dispatchers.IO) {
        output.write(GlobalConfigDataSerializer.proto.encodeToByteArray(UserAuthData.serializer(), t))
    }
}
