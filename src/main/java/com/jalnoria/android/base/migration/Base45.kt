/*
 * Converts bytes to and from Base45 text. Each byte pair becomes a 16-bit number written as three
 * base-45 digits, least significant first, and a final odd byte becomes two digits. Decoding
 * reverses this through a lookup table. It returns null for an empty string, a character outside
 * the alphabet, a leftover single character, or a group too large for its bytes.
 */
package com.jalnoria.android.base.migration

/**
 * Base45 encoding:
 *
 * - A single trailing byte is encoded as 2 characters.
 * - A single trailing character is rejected, so only canonical encodings decode.
 */
object Base45 {
    const val ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:"
    private const val BASE = 45
    private const val BASE_SQUARED = BASE * BASE // 2025
    private const val MAX_PAIR = 65535 // 2^16 - 1
    private const val MAX_SINGLE = 255

    fun encode(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size / 2 * 3 + 2)
        var i = 0
        while (i + 1 < bytes.size) {
            // Worked example: bytes 0x41 0x42 give n = 16706, whose digits are 11, 11 and 8, so
            // the output is "BB8".
            val n = ((bytes[i].toInt() and 0xFF) shl 8) + (bytes[i + 1].toInt() and 0xFF)
            sb.append(ALPHABET[n % BASE])
            sb.append(ALPHABET[(n / BASE) % BASE])
            sb.append(ALPHABET[n / BASE_SQUARED])
            i += 2
        }
        if (i < bytes.size) {
            val n = bytes[i].toInt() and 0xFF
            sb.append(ALPHABET[n % BASE])
            sb.append(ALPHABET[n / BASE])
        }
        return sb.toString()
    }

    fun isAlphabet(text: String): Boolean {
        if (text.isEmpty()) return false
        return text.all { it.code < index.size && index[it.code] >= 0 }
    }

    fun decode(text: String): ByteArray? {
        if (!isAlphabet(text)) return null
        if (text.length % 3 == 1) return null // trailing single char — reject non-canonical
        val out = ByteArray((text.length / 3) * 2 + if (text.length % 3 == 2) 1 else 0)
        var i = 0; var j = 0
        while (i + 2 < text.length) {
            val n = index[text[i].code] + index[text[i + 1].code] * BASE + index[text[i + 2].code] * BASE_SQUARED
            // Three digits can reach 91124, so any value above 65535 cannot come from two bytes
            // and is rejected.
            if (n > MAX_PAIR) return null
            out[j++] = (n shr 8).toByte()
            out[j++] = (n and 0xFF).toByte()
            i += 3
        }
        if (i < text.length) {
            val n = index[text[i].code] + index[text[i + 1].code] * BASE
            if (n > MAX_SINGLE) return null
            out[j] = n.toByte()
        }
        return out
    }

    /**
     * Maps each ASCII code to its alphabet position, or -1 otherwise; isAlphabet checks the array
     * bound before indexing.
     */
    private val index = IntArray(128) { -1 }.also { a -> ALPHABET.forEachIndexed { k, c -> a[c.code] = k } }
}
