/*
 * Copies the content behind a keyboard-supplied sticker's URI into a temporary file. If copying
 * throws, it logs the full stack trace and returns null instead.
 */
package com.jalnoria.android.chat.ui

import androidx.core.view.inputmethod.InputContentInfoCompat
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.CopiedFileResult
import com.jalnoria.android.base.utils.FileUtil

fun copyStickerToTempFile(info: InputContentInfoCompat): CopiedFileResult? {
    return runCatching { FileUtil.copyUriToFile(info.contentUri) }
        .onFailure { error ->
            L.e { "[ChatMessageInputFragment] sticker copyUriToFile failed: ${error.stackTraceToString()}" }
        }
        .getOrNull()
}
