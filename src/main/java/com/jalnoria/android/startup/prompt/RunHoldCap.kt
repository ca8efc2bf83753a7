package com.jalnoria.android.startup.prompt

import kotlinx.coroutines.delay

/** Gate-cap timer: waits out the remaining hold, then re-runs evaluation under the serialized lock. */
private suspend fun StartupPromptCoordinator.runHoldCap(remainingMs: Long) {
    delay(remainingMs)
    // The delay runs outside the lock, so waiting never blocks other updates.
    serialized { evaluateLocked() }
}
