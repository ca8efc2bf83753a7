package com.jalnoria.android.chat.jobs

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.HeldSendJobs
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobmanager.JobSpec
import javax.inject.Inject

/**
 * Holds the stored send jobs while messaging is paused (they stay stored and run once the gate
 * opens), and tells the job manager which login is current.
 */
class MessagingPauseJobHold @Inject constructor(
    private val messagingGate: MessagingGate,
    private val credentialSignal: CredentialChangeSignal,
) {
    fun holds(spec: JobSpec): Boolean = spec.factoryKey in SEND_JOB_KEYS && !messagingGate.isOpen()

    fun currentLogin(): String? = credentialSignal.credentialHash.value

    /** Drops the stored send jobs of every login but [keepLogin] (all of them when it is null). */
    class Drop @Inject constructor() : HeldSendJobs {
        override suspend fun dropAll(reason: String, keepLogin: String?) {
            val dropped = ApplicationDependencies.getJobManager().failMatching { spec, creatorLogin ->
                spec.factoryKey in SEND_JOB_KEYS && (keepLogin == null || creatorLogin != keepLogin)
            }
            L.i { "[MigrationPause] event=held_sends_dropped reason=$reason count=$dropped" }
        }
    }

    companion object {
        /** The jobs that send to the server on the user's behalf. */
        val SEND_JOB_KEYS = setOf(
            "PushTextSendJob", "PushReactionSendJob", "PushReadReceiptSendJob", "PushMarkAsUnreadSendJob",
            "PushGroupKeySendJob", "PushScreenShotSendJob", "PushForwardNoticeSendJob", "PushActivityNoticeSendJob",
            "SettingSyncJob",
        )
    }
}
