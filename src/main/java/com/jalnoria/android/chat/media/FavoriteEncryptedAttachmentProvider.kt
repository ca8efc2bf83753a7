package com.jalnoria.android.chat.media

import com.jalnoria.android.base.utils.application
import java.io.File

/** The favourite GIFs' ciphertext cache: one file per attachment id under the app's files. */
object FavoriteEncryptedAttachmentProvider {
    private const val DIRECTORY = "favorites"

    fun encryptedFile(attachmentId: String): File = File(File(application.filesDir, DIRECTORY), attachmentId)
}
