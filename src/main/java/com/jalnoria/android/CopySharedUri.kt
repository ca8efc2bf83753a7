/*
 * Copies a Uri into a File via the host activity, turning any thrown exception into a failed
 * Result.
 */
package com.jalnoria.android

import android.net.Uri

import java.io.File

fun copySharedUri(host: IndexActivity, uri: Uri): Result<File> =
    runCatching { host.copyUriToFile(uri) }
