/*
 * Extends a Gson with an adapter that writes each For as an object of its id and typeValue, and
 * reads that object back.
 */
package com.jalnoria.android.chat.jobs

import com.google.gson.Gson
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import com.google.gson.JsonSerializer
import jalnoria.android.messageserialization.For

/** [gson] that also keeps a [For] (account or group) in a job's stored data. */
internal fun Gson.forJobs(): Gson = newBuilder()
    .registerTypeHierarchyAdapter(For::class.java, JsonSerializer<For> { src, _, _ ->
        JsonObject().apply { addProperty("id", src.id); addProperty("type", src.typeValue) }
    })
    .registerTypeHierarchyAdapter(For::class.java, JsonDeserializer { json, _, _ ->
        val o = json.asJsonObject
        val id = o.get("id").asString
        // Type 1 gives For.Group; any other type, or none, gives For.Account, so {"id":"x"} reads
        // back as an account.
        if (o.get("type")?.asInt == 1) For.Group(id) else For.Account(id)
    })
    .create()
