package com.jalnoria.android.chat.jobmanager

import com.jalnoria.android.base.log.lumberjack.L
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs [Job]s and keeps them in [storage] until they end, so they survive process death. Jobs of
 * one queue run one at a time in the order they were added; a retry waits for its backoff, and the
 * [scheduler] wakes the manager from outside the process for the soonest job that waits.
 */
class JobManager(
    private val storage: JobStorage,
    private val factories: Map<String, Job.Factory<*>>,
    private val constraintFactories: Map<String, () -> Constraint>,
    private val scheduler: Scheduler,
    private val dataSerializer: Data.Serializer,
    private val currentLogin: () -> String?,
    private val startupTasks: List<JobStartupTask>,
    /** Jobs it picks wait in storage, without using an attempt (e.g. sends while messaging is paused). */
    private val holds: (JobSpec) -> Boolean,
    private val scope: CoroutineScope,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    private val lock = Mutex()
    private var timer: kotlinx.coroutines.Job? = null
    /** The stored jobs as startup tasks and [failMatching] see them; a job they fail ends with onFailure. */
    private val stored = StoredJobs(storage) { spec -> endWithFailure(spec, instantiate(spec)) }
    private val running = mutableSetOf<String>()
    @Volatile private var started = false

    /** Runs the startup tasks over the stored jobs, then the jobs that are due. */
    fun start() {
        // Held from here, so a job added before the startup tasks ran is stored after them, not seen by them.
        lock.tryLock()
        scope.launch(Dispatchers.IO) {
            try {
                startupTasks.forEach { task -> runCatching { task.run(stored) }.onFailure { L.w { "[JobManager] startup task failed: $it" } } }
                started = true
            } finally {
                lock.unlock()
            }
            process()
        }
    }

    /** Stores [job] under the current login and runs it when it is due. */
    fun add(job: Job) {
        job.onAdded()
        val spec = specOf(job)
        scope.launch(Dispatchers.IO) {
            lock.withLock { storage.insert(spec) }
            L.i { "[JobManager] add key=${spec.factoryKey} id=${spec.id} queue=${spec.queue}" }
            process()
        }
    }

    /** Stores [job] as [add] does, but answers once it is stored (or could not be), then runs what is due. */
    suspend fun addPersisted(job: Job): QueueAdmission {
        job.onAdded()
        val spec = specOf(job)
        val admission = try {
            lock.withLock { storage.insert(spec) }
            QueueAdmission.Persisted
        } catch (e: Exception) {
            L.w { "[JobManager] not stored key=${spec.factoryKey} id=${spec.id}: $e" }
            QueueAdmission.Refused(e.toString())
        }
        if (admission == QueueAdmission.Persisted) scope.launch(Dispatchers.IO) { process() }
        return admission
    }

    private fun specOf(job: Job): JobSpec {
        val parameters = job.parameters
        return JobSpec(
            id = job.id, factoryKey = job.factoryKey, queue = parameters.queue,
            createTime = parameters.createTime, nextRunAt = clock(), runAttempt = 0,
            maxAttempts = parameters.maxAttempts, lifespan = parameters.lifespan,
            constraints = parameters.constraints, serializedData = dataSerializer.serialize(job.serialize()),
            creatorLogin = parameters.creatorLogin ?: currentLogin(),
        )
    }

    /** Fails the stored jobs that [predicate] picks (given the spec and creator login); returns how many. */
    suspend fun failMatching(predicate: (JobSpec, String?) -> Boolean): Int = lock.withLock {
        stored.failMatching { spec, login -> spec.id !in running && predicate(spec, login) }
    }

    /** The jobs stored now, running or waiting. */
    suspend fun storedJobs(): List<JobSpec> = lock.withLock { storage.all() }

    /** Called by the OS job the [scheduler] set up. */
    fun wakeUpFromSystem() {
        scope.launch(Dispatchers.IO) { process() }
    }

    private suspend fun process() {
        if (!started) return
        val due = lock.withLock {
            val now = clock()
            val all = storage.all().sortedBy { it.createTime }
            val busyQueues = all.filter { it.id in running }.mapNotNull { it.queue }.toMutableSet()
            val picked = mutableListOf<JobSpec>()
            for (spec in all) {
                if (spec.id in running) continue
                if (spec.queue != null && !busyQueues.add(spec.queue)) continue
                if (spec.nextRunAt <= now && !holds(spec) && constraintsOf(spec).all { it.isMet() }) picked += spec
            }
            running += picked.map { it.id }
            scheduleNextWakeUp(all.filter { it !in picked }, now)
            picked
        }
        due.forEach { spec -> scope.launch(Dispatchers.IO) { runOne(spec) } }
    }

    private suspend fun runOne(spec: JobSpec) {
        val job = instantiate(spec)
        val result = if (job == null) Job.Result.failure() else try {
            if (spec.lifespan >= 0 && clock() - spec.createTime > spec.lifespan) Job.Result.failure()
            else job.run()
        } catch (e: Exception) {
            L.w { "[JobManager] run threw key=${spec.factoryKey} id=${spec.id}: $e" }
            Job.Result.failure()
        } finally {
            job?.closeRunResources()
        }
        L.i { "[JobManager] ran key=${spec.factoryKey} id=${spec.id} attempt=${spec.runAttempt} result=$result" }
        lock.withLock {
            running -= spec.id
            when (result.kind) {
                Job.Result.Kind.SUCCESS -> storage.delete(spec.id)
                Job.Result.Kind.FAILURE -> endWithFailure(spec, job)
                Job.Result.Kind.DEFERRED -> storage.update(spec.copy(nextRunAt = clock() + DEFERRED_DELAY_MS))
                Job.Result.Kind.RETRY -> {
                    val attempts = spec.runAttempt + 1
                    if (spec.maxAttempts != -1 && attempts >= spec.maxAttempts) endWithFailure(spec, job)
                    else storage.update(
                        spec.copy(
                            runAttempt = attempts, nextRunAt = clock() + result.backoff,
                            serializedData = dataSerializer.serialize(job!!.serialize()),
                        )
                    )
                }
            }
        }
        process()
    }

    private fun endWithFailure(spec: JobSpec, job: Job?) {
        storage.delete(spec.id)
        runCatching { job?.onFailure() }.onFailure { L.w { "[JobManager] onFailure threw id=${spec.id}: $it" } }
    }

    private fun instantiate(spec: JobSpec): Job? {
        val factory = factories[spec.factoryKey] ?: run {
            L.w { "[JobManager] no factory for key=${spec.factoryKey}" }
            return null
        }
        val parameters = Job.Parameters.Builder()
            .setId(spec.id).setCreateTime(spec.createTime).setQueue(spec.queue)
            .setLifespan(spec.lifespan).setMaxAttempts(spec.maxAttempts).setCreatorLogin(spec.creatorLogin)
            .apply { spec.constraints.forEach { addConstraint(it) } }
            .build()
        return runCatching { factory.create(parameters, dataSerializer.deserialize(spec.serializedData)) }
            .onFailure { L.w { "[JobManager] factory failed key=${spec.factoryKey}: $it" } }
            .getOrNull()
            ?.also { it.runAttempt = spec.runAttempt; it.loginProvider = currentLogin }
    }

    private fun constraintsOf(spec: JobSpec): List<Constraint> = spec.constraints.mapNotNull { constraintFactories[it]?.invoke() }

    private fun scheduleNextWakeUp(waiting: List<JobSpec>, now: Long) {
        val next = waiting.filter { it.id !in running }.minByOrNull { it.nextRunAt }
        timer?.cancel()
        if (next != null) {
            val wait = if (next.nextRunAt > now) next.nextRunAt - now else DEFERRED_DELAY_MS
            timer = scope.launch(Dispatchers.IO) { delay(wait); process() }
        }
        if (next == null) {
            scheduler.cancelAllExcept(emptySet())
            return
        }
        val constraints = constraintsOf(next)
        scheduler.schedule((next.nextRunAt - now).coerceAtLeast(0), constraints)
        scheduler.cancelAllExcept(setOf(persistentJobId(constraints)))
    }

    private companion object {
        /** How long a deferred job waits before it is offered another run. */
        const val DEFERRED_DELAY_MS = 30_000L
    }
}
