package com.jalnoria.android.chat.attachment

import jalnoria.android.messageserialization.model.AttachmentStatus

/** What a bubble shows for an attachment that is not on the device: nothing while it loads, retry when it failed, expired when the server dropped it. */
object AttachmentDownloadDecision {
    fun needsFetch(readable: Boolean): Boolean = !readable

    fun isExpired(status: Int, progress: Int?): Boolean = progress == null && status == AttachmentStatus.EXPIRED.code

    /** A failed or invalid download with no transfer going on. */
    fun isFailed(status: Int, progress: Int?): Boolean =
        progress == null && (status == AttachmentStatus.FAILED.code || status == AttachmentStatus.INVALID.code)
}
