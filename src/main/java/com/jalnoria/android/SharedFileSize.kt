/*
 * Returns the size that FileUtil.getFileSize reports for the given Uri.
 */
package com.jalnoria.android

import android.net.Uri

import com.jalnoria.android.base.utils.FileUtil

fun sharedFileSize(uri: Uri): Long = FileUtil.getFileSize(uri)
