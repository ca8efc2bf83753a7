/*
 * Signal error carrying a message and an optional numeric code, which defaults to null.
 */
package io.livekit.android.room.transport

internal class TtsignalException(
    message: String,
    val errorCode: Int? = null,
) : Exception(message)
