package com.jalnoria.android.chat.jobmanager

/** One stored job as the [JobManager] keeps it between runs. */
data class JobSpec(
    val id: String,
    val factoryKey: String,
    val queue: String?,
    val createTime: Long,
    val nextRunAt: Long,
    val runAttempt: Int,
    val maxAttempts: Int,
    val lifespan: Long,
    val constraints: List<String>,
    val serializedData: String,
    val creatorLogin: String?,
)

/** Where the [JobManager] keeps its jobs (the app's database: WcdbJobStorage). */
interface JobStorage {
    fun all(): List<JobSpec>
    fun insert(spec: JobSpec)
    fun update(spec: JobSpec)
    fun delete(id: String)
}

/** The stored jobs as the startup tasks see them, before any of them runs. */
class StoredJobs internal constructor(private val storage: JobStorage, private val fail: (JobSpec) -> Unit) {

    /** Fails every stored job that [predicate] picks (given its spec and creator login); returns how many. */
    fun failMatching(predicate: (JobSpec, String?) -> Boolean): Int =
        storage.all().filter { predicate(it, it.creatorLogin) }.onEach(fail).size
}
