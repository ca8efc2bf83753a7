package com.jalnoria.android.chat.attachment

import com.jalnoria.android.base.utils.FileUtil
import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.media.EncryptedAttachmentAccess
import com.jalnoria.android.chat.util.FileEncryptionUtil
import jalnoria.android.messageserialization.model.Attachment
import java.io.File

/** Where an attachment's file is: its plain path, and a readable plain copy of it when it rests encrypted. */
object AttachmentPathResolver {

    /** The plain path the message row names, else `<attachment dir>/<file name>`; null without either. */
    fun fileFor(attachment: Attachment): String? =
        attachment.path?.takeIf { it.isNotEmpty() }
            ?: attachment.fileName?.takeIf { it.isNotEmpty() }?.let { File(FileUtil.getMessageAttachmentFilePath(attachment.id), it).path }

    /**
     * A plain file of the attachment to play or show: the plain file when it is there, else the
     * encrypted file decrypted (under its key) into the cache for [messageId]. Blocking: call off
     * the main thread. The path may not exist when neither is on the device.
     */
    fun materializedFileFor(attachment: Attachment, messageId: String): String {
        val plain = fileFor(attachment) ?: File(FileUtil.getMessageAttachmentFilePath(attachment.id), attachment.id).path
        if (File(plain).let { it.isFile && it.length() > 0L }) return plain
        val key = attachment.key
        if (!EncryptedAttachmentAccess.hasEncrypted(plain) || key == null || key.size != 64) return plain
        val target = File(File(application.cacheDir, "materialized/$messageId"), File(plain).name)
        if (!target.isFile) FileEncryptionUtil.decryptFile(EncryptedAttachmentAccess.encryptedFile(plain), target, key)
        return target.path
    }
}
