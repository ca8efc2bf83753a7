package com.jalnoria.android.base.utils

/** Turns Windows and old Mac line ends into \n. */
fun String.normalizeNewlines(): String = replace("\r\n", "\n").replace('\r', '\n')

/** The longest prefix whose UTF-8 encoding fits in [maxBytes], never splitting a character. */
fun String.utf8Substring(maxBytes: Int): String {
    var bytes = 0
    var end = 0
    while (end < length) {
        val cp = codePointAt(end)
        val size = when {
            cp < 0x80 -> 1
            cp < 0x800 -> 2
            cp < 0x10000 -> 3
            else -> 4
        }
        if (bytes + size > maxBytes) break
        bytes += size
        end += Character.charCount(cp)
    }
    return substring(0, end)
}
