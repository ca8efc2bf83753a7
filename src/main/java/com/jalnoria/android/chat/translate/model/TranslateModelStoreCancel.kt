package com.jalnoria.android.chat.translate.model

import com.jalnoria.android.chat.translate.ModelId
import kotlinx.coroutines.sync.withLock

/**
 * Cancel the in-flight download for [model]. No-op when nothing is downloading,
 * or when a different model is the current in-flight target.
 */
internal suspend fun TranslateModelStore.cancelIfInFlight(model: ModelId) {
    downloadLock.withLock {
        // The check runs under the lock, so a download for another model is never torn down.
        if (inFlight != model) return
        tearDownInFlight()
    }
}
