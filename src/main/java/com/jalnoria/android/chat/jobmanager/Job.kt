package com.jalnoria.android.chat.jobmanager

import com.jalnoria.android.base.log.lumberjack.L
import java.io.Closeable
import java.util.UUID

/**
 * A unit of background work that survives process death: the [JobManager] stores what [serialize]
 * returns and rebuilds the job through the [Factory] registered under [factoryKey].
 */
abstract class Job(val parameters: Parameters) {

    val id: String get() = parameters.id

    /** How many runs came before this one (0 on the first run). */
    var runAttempt: Int = 0
        internal set

    /** The login the job was added under; null for a job stored before logins were tagged. */
    val creatorLogin: String? get() = parameters.creatorLogin

    internal var loginProvider: () -> String? = { null }

    private val runCloseables = mutableListOf<Closeable>()

    abstract val factoryKey: String

    abstract fun serialize(): Data

    abstract suspend fun run(): Result

    /** Called once when the job ends without success (failure, attempts or lifespan used up). */
    abstract fun onFailure()

    /** Called once as the job is added, on the adding thread, before it is stored (not when it is rebuilt to run). */
    open fun onAdded() {}

    /** The login that is current now, to compare with [creatorLogin]. */
    fun currentLogin(): String? = loginProvider()

    /** Closes [closeable] when the current run ends, whatever its result. */
    fun closeWhenRunEnds(closeable: Closeable) {
        synchronized(runCloseables) { runCloseables += closeable }
    }

    internal fun closeRunResources() {
        val toClose = synchronized(runCloseables) { runCloseables.toList().also { runCloseables.clear() } }
        toClose.forEach { runCatching { it.close() }.onFailure { e -> L.w { "[Job] close failed id=$id: $e" } } }
    }

    class Parameters internal constructor(
        val id: String,
        val createTime: Long,
        val queue: String?,
        /** Milliseconds from [createTime] after which the job fails; -1 for no end. */
        val lifespan: Long,
        /** Runs allowed in all; -1 for no limit. */
        val maxAttempts: Int,
        val constraints: List<String>,
        val creatorLogin: String?,
    ) {
        class Builder {
            private var id = UUID.randomUUID().toString()
            private var createTime = System.currentTimeMillis()
            private var queue: String? = null
            private var lifespan = -1L
            private var maxAttempts = 1
            private val constraints = mutableListOf<String>()
            private var creatorLogin: String? = null

            fun setId(id: String) = apply { this.id = id }
            fun setCreateTime(createTime: Long) = apply { this.createTime = createTime }
            fun setQueue(queue: String?) = apply { this.queue = queue }
            fun setLifespan(lifespan: Long) = apply { this.lifespan = lifespan }
            fun setMaxAttempts(maxAttempts: Int) = apply { this.maxAttempts = maxAttempts }
            fun addConstraint(constraint: String) = apply { constraints += constraint }
            fun setCreatorLogin(login: String?) = apply { creatorLogin = login }
            fun build() = Parameters(id, createTime, queue, lifespan, maxAttempts, constraints.toList(), creatorLogin)
        }

        internal fun withCreatorLogin(login: String?) =
            Parameters(id, createTime, queue, lifespan, maxAttempts, constraints, login)
    }

    class Result private constructor(val kind: Kind, val backoff: Long) {
        enum class Kind { SUCCESS, FAILURE, RETRY, DEFERRED }

        override fun toString() = if (kind == Kind.RETRY) "RETRY($backoff)" else kind.name

        companion object {
            fun success() = Result(Kind.SUCCESS, 0)
            fun failure() = Result(Kind.FAILURE, 0)

            /** Runs the job again after [backoff] ms, as one more attempt. */
            fun retry(backoff: Long) = Result(Kind.RETRY, backoff)

            /** Not run now (e.g. messaging is paused): tried again later without using an attempt. */
            fun deferred() = Result(Kind.DEFERRED, 0)
        }
    }

    fun interface Factory<T : Job> {
        fun create(parameters: Parameters, data: Data): T
    }
}
