/*
 * Keeps a job's values in a map copied from the Builder, so built Data never changes afterwards.
 * The typed getters cast on read, and JsonSerializer writes the map as one JSON object, then reads
 * it back by each value's runtime type, keeping numbers as Int when they fit.
 */
package com.jalnoria.android.chat.jobmanager

import org.json.JSONObject

/** A job's state as typed key/value pairs; [Serializer] turns it into the text the job storage keeps. */
class Data private constructor(private val values: Map<String, Any?>) {

    /**
     * A missing key or a stored null gives null, while a value of another type throws
     * ClassCastException.
     */
    fun getString(key: String): String? = values[key] as String?

    fun getStringOrDefault(key: String, defaultValue: String?): String? =
        if (values.containsKey(key)) getString(key) else defaultValue

    /**
     * Goes through Number, so a value read back as Long or Int serves both getInt and getLong; a
     * Long beyond Int range is truncated by toInt.
     */
    fun getInt(key: String): Int = number(key).toInt()

    fun getIntOrDefault(key: String, defaultValue: Int): Int =
        if (values.containsKey(key)) getInt(key) else defaultValue

    fun getLong(key: String): Long = number(key).toLong()

    /**
     * A missing key or a null throws IllegalStateException, as does number() for the numeric
     * getters.
     */
    fun getBoolean(key: String): Boolean = values[key] as Boolean? ?: error("no boolean for $key")

    private fun number(key: String): Number = values[key] as Number? ?: error("no number for $key")

    class Builder {
        private val values = LinkedHashMap<String, Any?>()
        fun putString(key: String, value: String?) = apply { values[key] = value }
        fun putInt(key: String, value: Int) = apply { values[key] = value }
        fun putLong(key: String, value: Long) = apply { values[key] = value }
        fun putBoolean(key: String, value: Boolean) = apply { values[key] = value }
        // Copied, so puts on the builder after build() do not reach the built Data.
        fun build() = Data(LinkedHashMap(values))
    }

    interface Serializer {
        fun serialize(data: Data): String
        fun deserialize(serialized: String): Data
    }

    /** Keeps the values as one JSON object; numbers come back as Long or Int as they fit. */
    class JsonSerializer : Serializer {
        override fun serialize(data: Data): String =
            JSONObject().apply { data.values.forEach { (k, v) -> put(k, v ?: JSONObject.NULL) } }.toString()

        override fun deserialize(serialized: String): Data {
            val json = JSONObject(serialized)
            val builder = Builder()
            json.keys().forEach { key ->
                when (val v = json.get(key)) {
                    // JSON null comes back as a null string: getString returns null, while getInt
                    // throws.
                    JSONObject.NULL -> builder.putString(key, null)
                    is String -> builder.putString(key, v)
                    is Boolean -> builder.putBoolean(key, v)
                    is Int -> builder.putInt(key, v)
                    is Number -> builder.putLong(key, v.toLong())
                }
            }
            return builder.build()
        }
    }
}
