package com.jalnoria.android.app

// Persists the pending last-use time when an activity stops.
internal class ActivityStoppedFlushTask(private val application: TempTalkApplication) {
    /**
     * Suspends the caller while pendingLastUseTime writes into the application's
     * appStateDataStore.
     */
    suspend fun run() {
        this.application.pendingLastUseTime.flush(this.application.appStateDataStore)
    }
}
