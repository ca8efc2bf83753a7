package com.jalnoria.android.chat.media

import com.jalnoria.android.base.utils.FilePathManager
import java.io.File

/** Older versions cached avatars as plain files; the cache is dropped once (avatars are fetched again). */
object LegacyPlaintextAvatarCleanup {
    private const val LEGACY_DIRECTORY = "avatar"

    fun runIfNeeded() {
        val legacy = File(FilePathManager.getBaseDirFile(), LEGACY_DIRECTORY)
        if (legacy.exists()) legacy.deleteRecursively()
    }
}
