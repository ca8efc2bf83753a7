package com.jalnoria.android.chat.jobs

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.AdmissionKind
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobmanager.impl.BackoffUtil
import com.jalnoria.android.chat.jobmanager.impl.NetworkConstraint
import com.jalnoria.android.websocket.api.push.exceptions.AuthorizationFailedException
import com.jalnoria.android.websocket.api.services.SendRefusedException
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * What the jobs that send to the server share: a run is admitted by the messaging gate (else it
 * waits, deferred), runs only under the login that created it, and a failed send is retried with
 * bounded exponential backoff unless the server refused it for good.
 */
abstract class PushSendJob(parameters: Job.Parameters, private val messagingGate: MessagingGate) : Job(parameters) {

    /** Sends once; throws [IOException] for a failure another attempt may mend. */
    protected abstract suspend fun onSend()

    /** Called when the send succeeded (after [onSend] returned). */
    protected open fun onSent() {}

    override suspend fun run(): Result {
        val ticket = messagingGate.tryAdmit(AdmissionKind.SEND, factoryKey) ?: run {
            L.i { "[MigrationPause] event=send_deferred jobKey=$factoryKey jobId=$id attempt=$runAttempt" }
            return Result.deferred()
        }
        closeWhenRunEnds(ticket)
        when (sendLogin()) {
            SendLogin.NONE -> return Result.deferred()
            SendLogin.OTHER -> { logSendSessionMismatch(); return Result.failure() }
            SendLogin.CURRENT -> Unit
        }
        return try {
            onSend()
            onSent()
            Result.success()
        } catch (e: CancellationException) {
            throw e
        } catch (e: SendRefusedException) {
            L.w { "[$factoryKey] refused id=$id status=${e.errorCode} ${e.message}" }
            Result.failure()
        } catch (e: AuthorizationFailedException) {
            L.w { "[$factoryKey] credential rejected id=$id" }
            Result.failure()
        } catch (e: IOException) {
            L.w { "[$factoryKey] retry id=$id attempt=$runAttempt err=${e.javaClass.simpleName} ${e.message}" }
            Result.retry(BackoffUtil.exponentialBackoff(runAttempt + 1, MAX_BACKOFF_MS))
        }
    }

    companion object {
        private const val MAX_BACKOFF_MS = 60_000L

        /** A send job of [queue]: jobs of one queue go out in order; retried for a day while the network is up. */
        fun sendParameters(queue: String): Parameters = Parameters.Builder()
            .setQueue(queue)
            .setLifespan(TimeUnit.DAYS.toMillis(1))
            .setMaxAttempts(-1)
            .addConstraint(NetworkConstraint.KEY)
            .build()
    }
}
