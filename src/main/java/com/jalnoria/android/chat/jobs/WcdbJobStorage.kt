/*
 * Keeps the job manager's specs in the WCDB table job_spec. Each spec becomes one row keyed by id
 * and is read back with its constraints joined by commas. Insert and update both
 * insert-or-replace, so a spec with the same id overwrites its row.
 */
package com.jalnoria.android.chat.jobs

import com.jalnoria.android.chat.jobmanager.JobSpec
import com.jalnoria.android.chat.jobmanager.JobStorage
import org.jalnoria.app.database.WCDB
import javax.inject.Inject

/** The job manager's jobs in the user's database, one `job_spec` row per job. */
class WcdbJobStorage @Inject constructor(wcdb: WCDB) : JobStorage {

    /**
     * The table is created, if needed, at construction, before any read or write.
     */
    private val table = wcdb.db.run {
        createTable(TABLE, DBJobSpecModel)
        getTable(TABLE, DBJobSpecModel)
    }

    override fun all(): List<JobSpec> = table.getAllObjects().map { it.toSpec() }

    override fun insert(spec: JobSpec) = table.insertOrReplaceObject(spec.toModel())

    override fun update(spec: JobSpec) = table.insertOrReplaceObject(spec.toModel())

    override fun delete(id: String) = table.deleteObjects(DBJobSpecModel.id.eq(id))

    /**
     * A row without an id or factoryKey throws here, which makes all() fail. An empty constraints
     * string splits to one empty entry, which is filtered out to give an empty list.
     */
    private fun JobSpecModel.toSpec() = JobSpec(
        id = id!!, factoryKey = factoryKey!!, queue = queue, createTime = createTime, nextRunAt = nextRunAt,
        runAttempt = runAttempt, maxAttempts = maxAttempts, lifespan = lifespan,
        constraints = constraints?.split(',')?.filter { it.isNotEmpty() }.orEmpty(),
        serializedData = serializedData.orEmpty(), creatorLogin = creatorLogin,
    )

    private fun JobSpec.toModel() = JobSpecModel().also {
        it.id = id; it.factoryKey = factoryKey; it.queue = queue; it.createTime = createTime
        it.nextRunAt = nextRunAt; it.runAttempt = runAttempt; it.maxAttempts = maxAttempts
        it.lifespan = lifespan; it.constraints = constraints.joinToString(","); it.serializedData = serializedData
        it.creatorLogin = creatorLogin
    }

    private companion object {
        const val TABLE = "job_spec"
    }
}
