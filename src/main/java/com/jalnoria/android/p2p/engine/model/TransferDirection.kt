/*
 * Maps a direction string to UPLOAD or DOWNLOAD by matching each entry's wire value.
 */
package com.jalnoria.android.p2p.engine.model

/**
 * Transfer direction.
 */
enum class TransferDirection(val wire: String) {
    UPLOAD("upload"),
    DOWNLOAD("download");

    companion object {
        /**
         * Case-insensitive. Null/unknown defaults to UPLOAD.
         */
        fun of(dir: String?): TransferDirection {
            // Trimming and lowercasing let " Download " match DOWNLOAD; a null dir stays null and
            // falls through to UPLOAD.
            val key = dir?.trim()?.lowercase()
            return entries.firstOrNull { it.wire == key } ?: UPLOAD
        }
    }
}
