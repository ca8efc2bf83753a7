package com.jalnoria.android.chat.translate.model

import kotlinx.coroutines.sync.withLock

internal suspend fun TranslateModelStore.clearInFlightOnLogout() {
    downloadLock.withLock {
        // Cancel the running download job and forget it.
        inFlightJob?.cancel()
        // Unlike the owner-checked cleanup, this clears whatever model is in flight.
        inFlight = null
        inFlightJob = null
    }
}
