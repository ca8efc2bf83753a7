package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.widget.JalnoriaClearableInputView
import com.jalnoria.android.chat.fileshare.FileExistResp
import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.Forward
import util.FileSystemUtils

/**
 * Sets digest, authority id and file hash from [fileExistResp] on the [Attachment] with
 * [attachmentLocalId] in [forward]. Nested [Forward]s are traversed.
 */
internal fun changeAttachmentDigest(
    forward: Forward,
    attachmentLocalId: String,
    fileExistResp: FileExistResp,
    fileHash: String,
) {
    forward.attachments?.find { it.localId == attachmentLocalId }?.run {
        digest = FileSystemUtils.decodeDigestHex(fileExistResp.cipherHash)
        authorityId = fileExistResp.authorizeId
        this.fileHash = fileHash
    }
    // Nested forwards are searched at any depth. The first matching attachment at each level gets
    // the same values, and null lists are skipped.
    forward.forwards?.forEach { changeAttachmentDigest(it, attachmentLocalId, fileExistResp, fileHash) }
}

/** Trimmed note text of [input]; never `null` / "null". */
internal fun forwardNoteText(input: JalnoriaClearableInputView?): String {
    // A null input or query becomes an empty string before trimming.
    @Suppress("DEPRECATION")
    return input?.query.orEmpty().trim()
}
