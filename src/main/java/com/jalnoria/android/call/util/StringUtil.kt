package com.jalnoria.android.call.util

/** Text helpers of the call screens. */
object StringUtil {
    /** [text] cut to [maxLength] code points with an ellipsis when longer; null gives "". */
    fun truncateWithEllipsis(text: String?, maxLength: Int): String {
        if (text == null) return ""
        if (text.codePointCount(0, text.length) <= maxLength) return text
        return text.substring(0, text.offsetByCodePoints(0, maxLength)) + "…"
    }

    /** Splits [text] into its leading text and the emojis that end it: "Nice 👍👍" gives ("Nice", "👍👍"). */
    fun splitTextAndTrailingEmoji(text: String): Pair<String, String> {
        var end = text.length
        while (end > 0) {
            val cp = text.codePointBefore(end)
            if (!isEmojiPart(cp)) break
            end -= Character.charCount(cp)
        }
        return text.substring(0, end).trimEnd() to text.substring(end)
    }

    private fun isEmojiPart(cp: Int): Boolean =
        cp >= 0x1F000 || cp in 0x2600..0x27BF || cp == 0x200D || cp in 0xFE00..0xFE0F || cp in 0x2B00..0x2BFF
}
