/*
 * Schedules persisted Android JobScheduler jobs that later wake the job manager, and cancels this
 * scheduler's pending jobs except the ids it is told to keep. Both schedule and cancelAllExcept
 * hand their work to a one-at-a-time executor, which also guards the shared armed flag. That flag
 * lets cancelAllExcept skip its query once a previous call kept nothing. When the system starts a
 * job, SystemService records the run as in flight, finishes it from a coroutine and then calls
 * wakeUpFromSystem while holding a partial wake lock. If the coroutine is late, a main-thread
 * fallback finishes the run and asks for a reschedule.
 */
package com.jalnoria.android.chat.jobmanager

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.util.WakeLockUtil
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch

/**
 * A [Scheduler] backed by Android's `JobScheduler`.
 *
 * A job's id is derived from the non-null [Constraint.getJobSchedulerKeyPart] values of its
 * constraints, so jobs with different key parts can stay pending side by side.
 * [Scheduler.cancelAllExcept] cancels every pending job of this scheduler whose id isn't kept.
 */
class JobSchedulerScheduler(private val application: Application) : Scheduler {

    /**
     * limitedParallelism(1) runs the submitted tasks one at a time, so schedule and
     * cancelAllExcept never touch JobScheduler or armed concurrently.
     */
    private val executor = Dispatchers.Default.limitedParallelism(1).asExecutor()

    /**
     * Starts true. Each successful schedule sets it to true, and cancelAllExcept sets it to
     * whether any job was kept. cancelAllExcept returns early while it is false.
     */
    private var armed: Boolean = true

    override fun schedule(delay: Long, constraints: List<Constraint>) {
        executor.execute {
            val jobScheduler = application.getSystemService(JobScheduler::class.java)
            val jobId = persistentJobId(constraints)
            runCatching {
                val alreadyPending = jobScheduler.getPendingJob(jobId) != null
                // A zero-delay request whose constraints aren't all met replaces the pending job.
                // With any delay above zero, an already pending job is kept as it is.
                val constraintsUnmet = delay == 0L && constraints.any { !it.isMet() }

                if (alreadyPending && !constraintsUnmet) {
                    L.i { "[JobScheduler] already pending id=$jobId" }
                    return@execute
                }
                if (alreadyPending) {
                    L.i { "[JobScheduler] replace pending id=$jobId reason=constraints-unmet delay=$delay" }
                }
                L.i { "[JobScheduler] enqueue id=$jobId delay=$delay" }

                // Scheduling under an id that is already in use replaces that job. The linear
                // backoff of five minutes applies when a run asks to be rescheduled, as the
                // fallback and onStopJob do.
                val builder = JobInfo.Builder(jobId, ComponentName(application, SystemService::class.java))
                    .setMinimumLatency(delay)
                    .setPersisted(true)
                    .setBackoffCriteria(WAKE_BACKOFF_MS, JobInfo.BACKOFF_POLICY_LINEAR)
                // Each constraint adds its own requirements to the same builder before it is
                // built.
                constraints.forEach { it.applyToJobInfo(builder) }
                jobScheduler.schedule(builder.build())
                armed = true
            }.onFailure { e ->
                L.w { "[JobScheduler] schedule failed id=$jobId: ${e.stackTraceToString()}" }
            }
        }
    }

    override fun cancelAllExcept(keep: Set<Int>) {
        executor.execute {
            if (!armed) return@execute
            runCatching {
                val jobScheduler = application.getSystemService(JobScheduler::class.java)
                // Filtering by service class leaves jobs that target other services untouched.
                val mine = jobScheduler.allPendingJobs
                    .filter { it.service.className == SystemService::class.java.name }
                var keptSomething = false
                mine.forEach { jobInfo ->
                    if (keep.contains(jobInfo.id)) {
                        keptSomething = true
                    } else {
                        jobScheduler.cancel(jobInfo.id)
                        L.i { "[JobScheduler] cancel id=${jobInfo.id}" }
                    }
                }
                // If nothing was kept, later calls skip the query until schedule succeeds again.
                armed = keptSomething
            }.onFailure { e ->
                L.w { "[JobScheduler] cancelAllExcept failed: ${e.stackTraceToString()}" }
            }
        }
    }

    /**
     * The `JobService` the scheduled jobs run in. It marks the job finished and then wakes the
     * job manager.
     */
    class SystemService : JobService() {

        /**
         * Maps a job id to the parameters of its unfinished run. remove(id, params) succeeds only
         * for that exact run, so each run is finished at most once. It also stops a stale run from
         * finishing a newer run that has the same id.
         */
        private val inFlight = ConcurrentHashMap<Int, JobParameters>()
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * onStartJob() runs on the main thread, so the work is handed off to [wakeScope]. A
         * fallback posted on [mainHandler] finishes the job if the coroutine hasn't done so
         * within [FINISH_FALLBACK_MS].
         */
        override fun onStartJob(params: JobParameters): Boolean {
            inFlight[params.jobId] = params
            L.i { "[JobScheduler] onStartJob id=${params.jobId} inFlight=${inFlight.size}" }
            // A unique token, so that removeCallbacksAndMessages cancels only this run's fallback.
            val safetyRelease = Any()
            // Example: a run started at uptime 10_000 gets its fallback at 12_000. The fallback
            // only acts if the coroutine hasn't finished the run by then.
            mainHandler.postAtTime({ finishSafely(params, reschedule = true) }, safetyRelease, SystemClock.uptimeMillis() + FINISH_FALLBACK_MS)

            val appContext = applicationContext
            wakeScope.launch {
                val wakeLock = runCatching { acquireWakeLock(appContext) }.getOrNull()
                // The run is finished before wakeUpFromSystem, so the job's length doesn't depend
                // on the job manager. The wake lock keeps the CPU awake for the wake call instead.
                finishSafely(params, reschedule = false)
                mainHandler.removeCallbacksAndMessages(safetyRelease)
                try {
                    runCatching {
                        ApplicationDependencies.getJobManager().wakeUpFromSystem()
                    }.onFailure { e ->
                        L.w { "[JobScheduler] wakeUp failed id=${params.jobId}: ${e.stackTraceToString()}" }
                    }
                } finally {
                    WakeLockUtil.release(wakeLock, WAKE_LOCK_TAG)
                }
            }
            // true: we've reached an asynchronous work handoff on a background dispatcher.
            return true
        }

        /**
         * Removing the run from inFlight stops a later finishSafely from calling jobFinished for a
         * stopped run.
         */
        override fun onStopJob(params: JobParameters): Boolean {
            val removed = inFlight.remove(params.jobId, params)
            val reason = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) params.stopReason.toString() else "unavailable"
            L.w { "[JobScheduler] onStopJob id=${params.jobId} reason=$reason unfinished=$removed" }
            // Returning true asks JobScheduler to reschedule the stopped job.
            return true
        }

        override fun onNetworkChanged(params: JobParameters) {
            L.i { "[JobScheduler] onNetworkChanged id=${params.jobId}" }
        }

        private fun finishSafely(params: JobParameters, reschedule: Boolean) {
            if (inFlight.remove(params.jobId, params)) {
                runCatching { jobFinished(params, reschedule) }
                    .onSuccess { L.i { "[JobScheduler] finished id=${params.jobId} rescheduleRequested=$reschedule" } }
                    .onFailure { e -> L.w { "[JobScheduler] jobFinished failed id=${params.jobId}: ${e.stackTraceToString()}" } }
            }
        }

        companion object {
            private const val FINISH_FALLBACK_MS = 2_000L
            private const val WAKE_LOCK_TAG = "JobSchedulerScheduler:wake"
            private const val WAKE_SIGNAL_TIMEOUT_MS = 30_000L

            /**
             * SupervisorJob keeps one failed coroutine from cancelling the others. The scope
             * belongs to the companion, so it outlives any single service instance.
             */
            private val wakeScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

            /**
             * Volatile, so a replacement function is seen by the wakeScope threads that call it.
             * The lock it acquires times out after WAKE_SIGNAL_TIMEOUT_MS.
             */
            @Volatile
            internal var acquireWakeLock: (Context) -> PowerManager.WakeLock = { context ->
                WakeLockUtil.acquire(
                    context,
                    PowerManager.PARTIAL_WAKE_LOCK,
                    WAKE_SIGNAL_TIMEOUT_MS,
                    WAKE_LOCK_TAG
                )
            }
        }
    }

    private companion object {
        private const val WAKE_BACKOFF_MS = 300_000L
    }

}

/**
 * Key parts are sorted before they are joined, so constraint order doesn't change the id: parts b
 * and a give "a-b" either way. Constraints without key parts all share one id, and different
 * joined strings can still hash to the same id.
 */
fun persistentJobId(constraints: List<Constraint>): Int =
    constraints.mapNotNull { it.jobSchedulerKeyPart }.sorted().joinToString("-").hashCode()
