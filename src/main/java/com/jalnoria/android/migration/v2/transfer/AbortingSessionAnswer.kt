package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.p2p.android.client.SenderHttpClient
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Best-effort cancel of the sender session; the receiver gets 3s to answer,
 * otherwise the result is null.
 */
internal suspend fun abortingSessionAnswer(
    client: SenderHttpClient,
    sessionId: String,
    sessionToken: String,
): String? = withTimeoutOrNull(3_000) {
    // Past 3,000 ms the cancel call is abandoned and null returned; other failures propagate.
    client.cancel(sessionId, sessionToken)
}
