package com.jalnoria.android.chat.setting.sync

import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobmanager.Data
import com.jalnoria.android.chat.jobmanager.JobSpec
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex

/**
 * What the settings sync knows between jobs: the user's latest intent per (room, field), the sync
 * jobs that are stored and not yet finalized, and one lock per conversation for the applier.
 */
@Singleton
class SettingSyncState @Inject constructor(private val dataSerializer: Data.Serializer) {

    /** A toggle the user made at [ts] to [target]. */
    data class Intent(val target: Int, val ts: Long)

    private val locks = ConcurrentHashMap<String, Mutex>()
    private val intents = ConcurrentHashMap<String, Intent>()
    private val finalized = ConcurrentHashMap.newKeySet<String>()

    fun lockFor(conversation: String): Mutex = locks.getOrPut(conversation) { Mutex() }

    fun recordIntent(roomId: String, field: SyncField, target: Int, ts: Long) {
        intents[queueKey(roomId, field)] = Intent(target, ts)
    }

    fun activeIntent(roomId: String, field: SyncField): Intent? = intents[queueKey(roomId, field)]

    fun latestIntentTs(roomId: String, field: SyncField): Long? = activeIntent(roomId, field)?.ts

    /** Drops the intent only if it is still the one made at [ts]. */
    fun clearIntentIf(roomId: String, field: SyncField, ts: Long) {
        val key = queueKey(roomId, field)
        intents.computeIfPresent(key) { _, intent -> intent.takeIf { it.ts != ts } }
    }

    /** The job [id] of queue [queueKey] has ended its work and no longer counts as pending. */
    fun markFinalized(id: String, queueKey: String) {
        finalized += id
    }

    /** The stored sync jobs of (room, field) that are not finalized, other than [exceptJobId]. */
    suspend fun pendingJobs(roomId: String, field: SyncField, exceptJobId: String?): List<JobSpec> {
        val queue = queueKey(roomId, field)
        return ApplicationDependencies.getJobManager().storedJobs()
            .filter { it.queue == queue && it.id != exceptJobId && it.id !in finalized }
    }

    suspend fun isPending(roomId: String, field: SyncField): Boolean =
        activeIntent(roomId, field) != null || pendingJobs(roomId, field, null).isNotEmpty()

    companion object {
        fun queueKey(roomId: String, field: SyncField): String = "SettingSyncJob:$roomId:${field.key}"
    }
}
