/*
 * Makes one status request to the receiver on the IO dispatcher and classifies the reply with the
 * same terminal mapping that VerdictWatch's polling loop uses.
 */
package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.android.client.SenderHttpClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Re-ask a known receiver for its verdict, once, with a single status request.
 */
object VerdictProbe {
    suspend fun check(session: SenderSessionRef): Verdict =
        withContext(Dispatchers.IO) {
            // Without a session token no request is sent.
            val token = session.sessionToken ?: return@withContext Verdict.Unknown(Verdict.Unknown.Reason.SESSION_UNKNOWN)
            // A null status reply is treated as SESSION_UNKNOWN, as in VerdictWatch.
            val response =
                try {
                    SenderHttpClient(session.ip, session.port, session.fingerprint).status(session.sessionId, token)
                } catch (e: CancellationException) {
                    // Rethrown so that coroutine cancellation is not reported as UNREACHABLE.
                    throw e
                } catch (e: Exception) {
                    L.w { "[MigrationV2][P2P][Tx] verdict probe unreachable: ${e.message}" }
                    return@withContext Verdict.Unknown(Verdict.Unknown.Reason.UNREACHABLE)
                } ?: return@withContext Verdict.Unknown(Verdict.Unknown.Reason.SESSION_UNKNOWN)

            // Because this probe asks only once, an unfinished restore with no terminal yet is
            // reported as TIMED_OUT.
            val terminal =
                response.terminal
                    ?: return@withContext Verdict.Unknown(Verdict.Unknown.Reason.TIMED_OUT)
            // For example, "failed" becomes Ended("failed"), and any unlisted string becomes
            // UNRECOGNIZED_TERMINAL.
            VerdictWatch.verdictOf(terminal)
        }
}
