/*
 * Builds a loading-state Attachment from a picked file's info by measuring the file's media
 * dimensions and byte length and choosing a kind code from the GIF and voice flags.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.util.MediaUtil

import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.AttachmentStatus

import util.FileSystemUtils

suspend fun buildAttachment(info: ChatMessageInputFragment.AttachmentInfo): Attachment {
    val dimensions = MediaUtil.getMediaWidthAndHeight(info.filePath, info.mimeType)
    val fileLength = FileSystemUtils.getLength(info.filePath).toInt()
    return Attachment(
        "",
        0L,
        info.mimeType,
        "".toByteArray(),
        fileLength,
        "".toByteArray(),
        "".toByteArray(),
        info.fileName,
        // 4 for GIFs, 1 for voice messages, 0 otherwise
        when {
            // The GIF check runs first, so info flagged as both GIF and audio gets 4.
            info.isGif -> 4
            info.isAudioMessage -> 1
            else -> 0
        },
        dimensions.first,
        dimensions.second,
        info.filePath,
        AttachmentStatus.LOADING.code,
        localId = info.localId,
    )
}
