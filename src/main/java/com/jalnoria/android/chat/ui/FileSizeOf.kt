/*
 * Private shorthand that returns the size FileUtil reports for a Uri.
 */
package com.jalnoria.android.chat.ui

import android.net.Uri
import com.jalnoria.android.base.utils.FileUtil

private fun Uri.fileSizeOf(): Long = FileUtil.getFileSize(this)
