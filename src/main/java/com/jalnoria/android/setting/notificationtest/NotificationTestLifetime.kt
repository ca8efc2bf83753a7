/*
 * Cleans up after a notification-test run. It removes the run's posted notification and, for a
 * CALL run, cancels the call through the repository unless retainCallTicket is set. It then
 * releases the run from the shared NotificationTestRuns. finish runs in the application scope
 * combined with NonCancellable, so the cleanup completes even if the caller is cancelled partway.
 */
package com.jalnoria.android.setting.notificationtest

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationTestKind
import com.jalnoria.android.base.notification.NotificationTestRepository
import com.jalnoria.android.base.notification.NotificationTestRun
import com.jalnoria.android.base.notification.NotificationTestRuns
import com.jalnoria.android.base.utils.appScope

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
class NotificationTestLifetime(
    private val repository: NotificationTestRepository,
    private val poster: NotificationTestPoster,
    private val runs: NotificationTestRuns,
    private val applicationScope: CoroutineScope,
) {

    /**
     * Injection entry point that fixes applicationScope to appScope; the primary constructor still
     * accepts any scope.
     */
    @Inject
    constructor(
        repository: NotificationTestRepository,
        poster: NotificationTestPoster,
        runs: NotificationTestRuns,
    ) : this(
        repository = repository,
        poster = poster,
        runs = runs,
        applicationScope = appScope
    )

    /**
     * Cancels the job right away and waits for it inside a coroutine launched in applicationScope,
     * so the caller returns without waiting for the join; a null job makes both steps no-ops.
     */
    fun cancelAndJoin(job: Job?) {
        job?.cancel()
        applicationScope.launch {
            job?.join()
        }
    }

    /**
     * Returns true only when the poster cancel and any needed repository cancelCall finish without
     * throwing; any Exception is logged with its class name and gives false.
     */
    suspend fun finish(run: NotificationTestRun, retainCallTicket: Boolean): Boolean =
        withContext(applicationScope.coroutineContext + NonCancellable) {
            try {
                poster.cancel(run.runId, run.kind)
                if (run.kind == NotificationTestKind.CALL && !retainCallTicket) {
                    repository.cancelCall(run.runId)
                }
                true
            } catch (e: Exception) {
                L.w { "[NotificationTest] cleanup_failed kind=${run.kind.logName} error=${e.javaClass.simpleName}" }
                false
            } finally {
                // Placed in finally so the run leaves the registry on success and on failure
                // alike.
                runs.release(run)
            }
        }
}
