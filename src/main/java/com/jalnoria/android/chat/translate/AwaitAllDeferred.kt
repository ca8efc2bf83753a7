package com.jalnoria.android.chat.translate

import kotlinx.coroutines.CompletableDeferred

/** Wait for all deferreds in order. */
        internal suspend fun awaitAllDeferred(waits: List<CompletableDeferred<Unit>>) {
            // Awaiting in sequence still returns only after every deferred has completed.
            for (d in waits) d.await()
        }
