package com.jalnoria.android.base.utils

import java.io.File

/** Where the app keeps its files: one base directory in the app's private storage. */
object FilePathManager {
    fun getBaseDirFile(): File = File(application.filesDir, "jalnoria").also { it.mkdirs() }

    /** Downloaded and sent message attachments, one subdirectory per attachment. */
    fun getAttachmentDir(): File = File(getBaseDirFile(), "attachments").also { it.mkdirs() }

    /** Attachments picked for a draft that has not been sent yet. */
    fun getDraftAttachmentDir(): File = File(getBaseDirFile(), "draft_attachments").also { it.mkdirs() }
}
