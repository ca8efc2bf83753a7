package com.jalnoria.android.base.migration

/**
 * v2 login-migration QR wire contract shared by the sender and the receiver.
 */
internal object MigrationQrWire {
    /** First payload byte marking the v2 wire. */
    const val MAGIC_V2: Byte = 0x02

    /** Flag bit: this QR only carries a download for the pre-packed backup file. */
    const val FLAG_DOWNLOAD: Int = 0x01

    /** Whole-QR payload byte cap. */
    const val MAX_PAYLOAD_BYTES = 512

    /** Minimum length of a bare Base45 QR body. */
    const val MIN_BARE_TEXT_LENGTH = 65

    /** True iff [payload] is a v2 QR carrying the download flag. */
    fun isDownloadPayload(payload: ByteArray): Boolean =
        payload.size >= 2 &&
            payload[0] == MAGIC_V2 &&
            (payload[1].toInt() and FLAG_DOWNLOAD) != 0

    /**
     * Trims only carriage returns and line feeds at either end, such as a scanner's trailing
     * newline. Spaces and interior breaks are kept and left to the alphabet check.
     */
    fun stripLineBreaks(raw: String): String = raw.trim('\r', '\n')

    /**
     * True when [raw] looks like a bare v2 **Base45** QR payload: length at least
     * [MIN_BARE_TEXT_LENGTH] and only Base45 alphabet characters.
     */
    fun looksLikeBarePayload(raw: String): Boolean {
        val s = stripLineBreaks(raw)
        // The length is measured after stripping, so trailing line breaks never count toward the
        // minimum.
        return s.length >= MIN_BARE_TEXT_LENGTH && Base45.isAlphabet(s)
    }
}
