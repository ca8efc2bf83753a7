/*
 * Models where a pending favorite comes from: a remote preview URL, a message attachment carrying
 * its key material, or nothing.
 */
package com.jalnoria.android.chat.gif.favorite

/** 待收藏条目的来源。 */
internal sealed interface PendingSource {
    data class Remote(val previewUrl: String) : PendingSource
    data class Message(
        val messageId: String,
        val fileName: String,
        val attachmentId: String,
        val authorizeId: Long,
        val key: ByteArray,
        val digest: ByteArray,
        val accountFileHash: String,
    ) : PendingSource {
        // 仅以 accountFileHash 判等
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Message) return false
            // Two messages with the same hash but different ids are equal, so a set keeps one of
            // them; the generated equals would compare ByteArray fields by reference.
            return accountFileHash == other.accountFileHash
        }
        /**
         * Kept consistent with equals by hashing only accountFileHash.
         */
        override fun hashCode(): Int = accountFileHash.hashCode()
    }

    data object None : PendingSource
}
