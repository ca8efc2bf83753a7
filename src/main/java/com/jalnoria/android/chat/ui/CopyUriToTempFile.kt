/*
 * Private extension that copies the content behind a Uri into a temporary file. If copying throws,
 * it returns null and logs the stack trace.
 */
package com.jalnoria.android.chat.ui

import android.net.Uri
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.CopiedFileResult
import com.jalnoria.android.base.utils.FileUtil

private fun Uri.copyUriToTempFile(): CopiedFileResult? {
    return runCatching { FileUtil.copyUriToFile(this) }
        .onFailure { e -> L.e { "copyUriToFile failed: ${e.stackTraceToString()}" } }
        .getOrNull()
}
