package com.jalnoria.android.base.utils

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Guards the share intake: a file uri that resolves into the app's own storage (its data, cache
 * or external folders) is not taken in, so a share can't hand the app its own private files.
 */
object SharedUriGuard {

    fun appStorageRoots(context: Context): List<File> = listOfNotNull(
        context.dataDir,
        context.filesDir,
        context.cacheDir,
        context.getExternalFilesDir(null)?.parentFile,
        context.externalCacheDir?.parentFile,
    )

    fun pointsIntoAppStorage(uri: Uri, roots: List<File>): Boolean {
        if (uri.scheme != null && uri.scheme != "file") return false
        val path = uri.path ?: return false
        val file = runCatching { File(path).canonicalFile }.getOrElse { return true }
        return roots.any { root ->
            val base = runCatching { root.canonicalFile }.getOrNull() ?: return@any false
            file == base || file.path.startsWith(base.path + File.separator)
        }
    }
}
