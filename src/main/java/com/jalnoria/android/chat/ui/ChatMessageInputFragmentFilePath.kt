/*
 * Delegates to createTextFile with the same three arguments and returns its string.
 */
package com.jalnoria.android.chat.ui

fun ChatMessageInputFragment.filePath(attachmentLocalId: String, fileName: String, message: String): String {
    return createTextFile(attachmentLocalId, fileName, message)
}
