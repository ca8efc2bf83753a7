/*
 * Returns true when SharedUriGuard finds that the Uri points into one of the host's app storage
 * roots.
 */
package com.jalnoria.android

import android.net.Uri

import com.jalnoria.android.base.utils.SharedUriGuard

fun sharedUriRejected(uri: Uri, host: IndexActivity): Boolean =
    SharedUriGuard.pointsIntoAppStorage(uri, SharedUriGuard.appStorageRoots(host))
