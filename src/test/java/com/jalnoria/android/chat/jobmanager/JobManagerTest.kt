/*
 * Tests JobManager over a real database-backed job store. It covers retries with backoff, failure
 * once attempts run out, deferral, held send jobs, a one-time startup sweep of untagged send jobs,
 * and persisted admission. PlannedJob replays a scripted list of results per job id and logs
 * attempt numbers and failures into shared synchronized lists. The factories rebuild jobs from
 * storage with the same script, so a stored job resumes where its plan left off. Jobs run on the
 * IO scope, so tests poll state with waitUntil.
 */
package com.jalnoria.android.chat.jobmanager

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import org.robolectric.RuntimeEnvironment
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.chat.jobs.UntaggedSendJobSweep
import com.jalnoria.android.chat.jobs.WcdbJobStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.DatabaseTestApp
import org.jalnoria.app.database.WCDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.Collections

/** The job manager's rules over jobs kept in the app's database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DatabaseTestApp::class)
class JobManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val database = WcdbJobStorage(WCDB(app, scope))
    @Volatile private var insertFails = false
    /**
     * Wraps the real store so that one test can make insert throw. Every other member goes
     * straight to the database.
     */
    private val storage: JobStorage = object : JobStorage by database {
        override fun insert(spec: JobSpec) = if (insertFails) error("disk full") else database.insert(spec)
    }

    /** Answers each run with the next planned result; records attempts and failures. */
    private inner class PlannedJob(parameters: Parameters, override val factoryKey: String, val plan: MutableList<Result>) : Job(parameters) {
        override fun serialize(): Data = Data.Builder().putString("key", factoryKey).build()
        /**
         * Logs the attempt number the manager set, then answers with the next scripted result. If
         * the plan is empty, removeAt(0) throws.
         */
        override suspend fun run(): Result { attempts += runAttempt; return plan.removeAt(0) }
        override fun onFailure() { failed += id }
    }

    private val attempts: MutableList<Int> = Collections.synchronizedList(mutableListOf())
    private val failed: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * Keyed by job id and shared by job() and the factories, so a job rebuilt from storage keeps
     * the same remaining script.
     */
    private val plans = mutableMapOf<String, MutableList<Job.Result>>()
    @Volatile private var held = false

    private fun manager(vararg startupTasks: JobStartupTask) = JobManager(
        storage = storage,
        factories = listOf("Plain", "PushTextSendJob").associateWith { key ->
            Job.Factory { parameters, _ -> PlannedJob(parameters, key, plans.getOrPut(parameters.id) { mutableListOf() }) }
        },
        constraintFactories = emptyMap(),
        scheduler = object : Scheduler {
            override fun schedule(delay: Long, constraints: List<Constraint>) {}
            override fun cancelAllExcept(keep: Set<Int>) {}
        },
        dataSerializer = Data.JsonSerializer(),
        currentLogin = { "login-a" },
        startupTasks = startupTasks.toList(),
        holds = { held && it.factoryKey == "PushTextSendJob" },
        scope = scope,
    )

    private fun job(key: String, id: String, maxAttempts: Int, vararg results: Job.Result): Job {
        plans[id] = results.toMutableList()
        val parameters = Job.Parameters.Builder().setId(id).setMaxAttempts(maxAttempts).build()
        return PlannedJob(parameters, key, plans.getValue(id))
    }

    /**
     * Polls [condition] every 10 ms for up to 5 s, failing with [what] in the message on timeout.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    @Test
    fun jobIsStoredRetriedWithBackoffAndFailedWhenAttemptsRunOut() {
        val manager = manager().apply { start() }
        manager.add(job("Plain", "ok", 3, Job.Result.retry(20), Job.Result.success()))
        manager.add(job("Plain", "spent", 2, Job.Result.retry(20), Job.Result.retry(20)))
        // Waiting on failed as well as empty storage makes sure spent's onFailure has been called
        // before the asserts.
        waitUntil("both jobs end") { storage.all().isEmpty() && failed.isNotEmpty() }
        // The retried job ran again as attempt 1 and succeeded; the other ended after its 2 runs.
        assertEquals(listOf(0, 0, 1, 1), attempts.sorted())
        assertEquals(listOf("spent"), failed)
    }

    @Test
    fun deferredJobKeepsItsAttemptsAndHeldSendJobWaitsInStorage() {
        held = true
        val manager = manager().apply { start() }
        // With maxAttempts 1, the test expects the deferral to be stored with runAttempt still 0
        // and a future nextRunAt, so a deferral uses no attempt.
        manager.add(job("Plain", "deferred", 1, Job.Result.deferred(), Job.Result.success()))
        manager.add(job("PushTextSendJob", "send", 1, Job.Result.success()))
        waitUntil("deferred run") { attempts.size == 1 }
        waitUntil("deferral stored") { storage.all().any { it.id == "deferred" && it.nextRunAt > System.currentTimeMillis() } }
        val stored = storage.all().associateBy { it.id }
        assertEquals(0, stored.getValue("deferred").runAttempt)
        // The held send job waits in storage, tagged with the login currentLogin returned.
        assertEquals("login-a", stored.getValue("send").creatorLogin)
        assertEquals(1, attempts.size)

        held = false
        // Once held is cleared, wakeUpFromSystem makes the manager take up the stored send job.
        manager.wakeUpFromSystem()
        waitUntil("send job runs") { storage.all().none { it.id == "send" } }
        assertTrue(failed.isEmpty())
    }

    @Test
    fun untaggedSendJobsFailOnceAtStart() = runBlocking {
        val appState = PreferenceDataStoreFactory.create(scope = scope) { File(app.filesDir, "jobs_test.preferences_pb") }
        // Only the id, factory key and creator login vary between specs; every other field is
        // fixed.
        fun spec(id: String, key: String, login: String?) = JobSpec(
            id, key, null, 0, Long.MAX_VALUE, 0, 1, -1, emptyList(), "{}", login,
        )
        storage.insert(spec("untagged", "PushTextSendJob", null))
        storage.insert(spec("tagged", "PushTextSendJob", "login-a"))
        storage.insert(spec("other", "Plain", null))
        manager(UntaggedSendJobSweep(appState)).start()
        // The sweep records its run in appState under UNTAGGED_SEND_JOBS_SWEPT, so the flag tells
        // the test that the startup task has finished.
        waitUntil("sweep") { runBlocking { appState.data.first()[AppStateKeys.UNTAGGED_SEND_JOBS_SWEPT] == true } }
        // Only the send job without a creator login is failed. The tagged send job and the
        // untagged Plain job are kept.
        assertEquals(listOf("untagged"), failed)

        storage.insert(spec("later", "PushTextSendJob", null))
        // A second manager over the same appState finds the flag set, so the newly stored untagged
        // send job "later" is left alone.
        manager(UntaggedSendJobSweep(appState)).start()
        // A skipped sweep leaves nothing to wait on, so the test waits a fixed time before
        // checking that nothing more failed.
        Thread.sleep(300)
        assertEquals(setOf("tagged", "other", "later"), storage.all().map { it.id }.toSet())
        assertEquals(listOf("untagged"), failed)
    }

    @Test
    fun persistedAddAnswersOnceTheJobIsStoredAndRefusesOneThatCannotBe() = runBlocking {
        held = true
        val manager = manager().apply { start() }
        // Persisted comes back for a held job that is already in storage, so admission does not
        // depend on the job running.
        assertEquals(QueueAdmission.Persisted, manager.addPersisted(job("PushTextSendJob", "kept", 1, Job.Result.success())))
        assertEquals(listOf("kept"), storage.all().map { it.id })

        insertFails = true
        // With insert throwing, the job is refused. Only kept's attempt 0 is logged, so "lost"
        // never runs.
        assertTrue(manager.addPersisted(job("Plain", "lost", 1, Job.Result.success())) is QueueAdmission.Refused)
        held = false
        manager.wakeUpFromSystem()
        waitUntil("the stored job runs") { storage.all().isEmpty() }
        assertEquals(listOf(0), attempts.toList())
    }
}
