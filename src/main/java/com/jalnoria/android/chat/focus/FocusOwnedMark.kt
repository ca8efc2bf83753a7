/*
 * Joins an owner and a value with '|' and gives back the value only when the stored owner matches
 * the one asked for.
 */
package com.jalnoria.android.chat.focus

/**
 * Ownership marker for Focus-managed conversation marks.
 */
object FocusOwnedMark {

    private const val SEPARATOR = '|'

    fun encode(owner: String, value: String): String = "$owner$SEPARATOR$value"

    fun decode(raw: String?, owner: String?): String? {
        if (raw.isNullOrEmpty() || owner.isNullOrEmpty()) return null
        val separatorIndex = raw.indexOf(SEPARATOR)
        // An index of -1 means there is no separator and 0 means an empty owner. For example,
        // decode("|x","a") is null.
        if (separatorIndex <= 0) return null
        if (raw.substring(0, separatorIndex) != owner) return null
        // Later '|' characters stay in the value, so encode("a","x|y") decodes to "x|y". An empty
        // value gives null.
        return raw.substring(separatorIndex + 1).ifEmpty { null }
    }
}
