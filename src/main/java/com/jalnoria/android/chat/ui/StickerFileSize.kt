/*
 * Returns the size FileUtil reports for a keyboard-supplied sticker's content URI.
 */
package com.jalnoria.android.chat.ui

import androidx.core.view.inputmethod.InputContentInfoCompat
import com.jalnoria.android.base.utils.FileUtil

fun stickerFileSize(info: InputContentInfoCompat): Long =
    FileUtil.getFileSize(info.contentUri)
