/*
 * Lets Gson store a protobuf ByteString as a JSON string holding its UTF-8 text, and rebuild it by
 * encoding that string back to UTF-8 bytes.
 */
package com.jalnoria.android.websocket.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.protobuf.ByteString

class ByteStringTypeAdapter : TypeAdapter<ByteString>() {
    override fun write(out: JsonWriter, value: ByteString) {
        out.value(value.toStringUtf8())
    }

    override fun read(`in`: JsonReader): ByteString {
        val string = `in`.nextString()
        return ByteString.copyFromUtf8(string)
    }
}
