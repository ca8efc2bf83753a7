package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.p2p.android.client.SenderHttpClient
import kotlinx.coroutines.CompletableDeferred

/**
 * Waits until the body has been sent, then runs the verdict watch, which polls
 * the session status.
 */
internal suspend fun watchJob(
    bodySent: CompletableDeferred<Long>,
    verdictWatch: VerdictWatch,
    onVerdictStall: (Boolean) -> Unit,
    client: SenderHttpClient,
    session: SenderSessionRef,
): Verdict {
    // Suspends until the upload's onBodySent stores its wall-clock millisecond timestamp, which
    // becomes the watch's starting time.
    val bodySentAt = bodySent.await()
    return verdictWatch.run(bodySentAt, {
        client.status(session.sessionId, session.sessionToken.orEmpty())
    }, onVerdictStall)
}
