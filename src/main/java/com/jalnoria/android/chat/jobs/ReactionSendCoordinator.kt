package com.jalnoria.android.chat.jobs

import com.google.gson.Gson
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobmanager.Data
import jalnoria.android.messageserialization.model.TextMessage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Queues reaction sends so that only the newest toggle of one emoji on one message goes out: a
 * send of it that still waits is dropped when a newer one (added or withdrawn) is queued.
 */
@Singleton
class ReactionSendCoordinator @Inject constructor(
    private val gson: Gson,
    private val dataSerializer: Data.Serializer,
    private val scope: CoroutineScope,
) {
    fun submit(reaction: TextMessage, job: PushReactionSendJob) {
        val key = keyOf(reaction)
        scope.launch {
            val jobManager = ApplicationDependencies.getJobManager()
            if (key != null) jobManager.failMatching { spec, _ -> spec.factoryKey == PushReactionSendJob.KEY && keyOf(spec.serializedData) == key }
            jobManager.add(job)
        }
    }

    private fun keyOf(serialized: String): String? = runCatching {
        keyOf(gson.forJobs().fromJson(dataSerializer.deserialize(serialized).getString(PushReactionSendJob.KEY_MESSAGE), TextMessage::class.java))
    }.getOrNull()

    private fun keyOf(message: TextMessage): String? = message.reactions?.firstOrNull()?.let { reaction ->
        reaction.source?.let { "${message.forWhat.id}:${it.source}:${it.timestamp}:${reaction.emoji}" }
    }
}
