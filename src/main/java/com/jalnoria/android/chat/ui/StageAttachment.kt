package com.jalnoria.android.chat.ui

import android.net.Uri
import com.jalnoria.android.chat.mediasend.MediaAttachmentStager

/**
 * Thin wrapper that stages an attachment; logic lives in [MediaAttachmentStager].
 */
internal fun stageAttachment(
    fragment: ChatMessageInputFragment,
    attachmentUri: Uri,
    filePath: String,
    mimeType: String,
    originalFileName: String
): MediaAttachmentStager.StageResult =
    MediaAttachmentStager.stage(
        context = fragment.requireContext(),
        attachmentUri = attachmentUri,
        filePath = filePath,
        mimeType = mimeType,
        originalFileName = originalFileName
    )
