package com.jalnoria.android.chat.translate.model

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.withLock

/**
 * Owner-checked cleanup of the in-flight download bookkeeping.
 *
 * Under [downloadLock], inFlight/inFlightJob are cleared only when [owns] reports that
 * the caller still owns the current entry. [released] records whether that happened;
 * if it did, the watchdog is stopped.
 */
internal suspend fun TranslateModelStore.runOwnedDownloadCleanup(
    released: Ref.BooleanRef,
    owns: () -> Boolean,
) {
    released.element = downloadLock.withLock {
        // Returning false leaves a newer caller's in-flight entry intact.
        if (!owns()) return@withLock false
        inFlight = null
        inFlightJob = null
        true
    }
    // The watchdog stops outside the lock, and only when this caller released the entry.
    if (released.element) stopWatchdog()
}
