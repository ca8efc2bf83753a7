package com.jalnoria.android.chat.mediasend

import android.content.Context
import android.net.Uri
import com.jalnoria.android.base.utils.FileUtil
import com.jalnoria.android.chat.ui.ChatMessageInputFragment
import java.io.File
import java.util.UUID

/**
 * Puts a picked file into an attachment folder of its own (under a new local id) before it is sent,
 * so the message keeps its file whatever becomes of the picked copy.
 */
object MediaAttachmentStager {

    sealed interface StageResult {
        data class Staged(val info: ChatMessageInputFragment.AttachmentInfo) : StageResult
        data class Failed(val reason: String) : StageResult
    }

    /** Copies [filePath] (else what [attachmentUri] reads) to `<attachment dir>/<local id>/<name>`. */
    fun stage(
        context: Context,
        attachmentUri: Uri,
        filePath: String,
        mimeType: String,
        originalFileName: String,
    ): StageResult = try {
        val localId = UUID.randomUUID().toString()
        val source = File(filePath)
        val name = originalFileName.takeIf { FileUtil.isFileNameValid(it) } ?: source.name
        val target = File(FileUtil.getMessageAttachmentFilePath(localId), name)
        target.parentFile?.mkdirs()
        if (source.isFile) {
            source.copyTo(target, overwrite = true)
        } else {
            val input = context.contentResolver.openInputStream(attachmentUri) ?: error("cannot open $attachmentUri")
            input.use { from -> target.outputStream().use { from.copyTo(it) } }
        }
        StageResult.Staged(
            ChatMessageInputFragment.AttachmentInfo(target.path, name, mimeType, isGif = mimeType == "image/gif", localId = localId),
        )
    } catch (e: Exception) {
        StageResult.Failed(e.toString())
    }
}
