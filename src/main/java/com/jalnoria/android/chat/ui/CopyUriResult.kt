/*
 * Copies a content URI into a file and returns null, after logging the stack trace, if the copy
 * throws.
 */
package com.jalnoria.android.chat.ui

import android.net.Uri
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.CopiedFileResult
import com.jalnoria.android.base.utils.FileUtil

fun copyUriToFileResult(contentUri: Uri): CopiedFileResult? {
    // runCatching catches any Throwable, so callers never see the error itself.
    return runCatching {
        FileUtil.copyUriToFile(contentUri)
    }.onFailure { throwable ->
        L.e { "copyUriToFile failed: ${throwable.stackTraceToString()}" }
    }.getOrNull()
}
