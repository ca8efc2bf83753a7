/*
 * Flat persisted form of a PendingSource, where type decides which nullable fields are filled.
 */
package com.jalnoria.android.chat.gif.favorite

// PendingSource 的持久化形态：key/digest 以 Base64 字符串表示。
private data class PendingSourceDto(
    val type: Int,
    val previewUrl: String? = null,
    val messageId: String? = null,
    val fileName: String? = null,
    val attachmentId: String? = null,
    val authorizeId: Long = 0L,
    val encKeyB64: String? = null,
    val digestB64: String? = null,
    val accountFileHash: String? = null,
) {
    companion object {
        /**
         * Only Remote and Message get a code; type 1 reads previewUrl, type 2 reads the message
         * fields.
         */
        const val TYPE_REMOTE = 1
        const val TYPE_MESSAGE = 2
    }
}
