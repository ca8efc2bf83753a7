/*
 * When invoked, clears the engine's restartContinuation only if it still holds this continuation,
 * so a newer continuation stored since is left in place.
 */
package io.livekit.android.room

import kotlinx.coroutines.CancellableContinuation

private class QuicRestartCancelHandler(
    private val engine: RTCEngine,
    private val cont: CancellableContinuation<Boolean>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (engine.restartContinuation === cont) {
            engine.restartContinuation = null
        }
    }
}
