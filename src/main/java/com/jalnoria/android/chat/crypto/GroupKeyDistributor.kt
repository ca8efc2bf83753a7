package com.jalnoria.android.chat.crypto

import com.jalnoria.android.PushGroupKeySendJobFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobmanager.QueueAdmission
import com.jalnoria.android.chat.jobmanager.impl.NetworkConstraint
import com.jalnoria.android.chat.jobs.PushSendJob
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hands an encrypted group's key (R_group) to its members through [PushGroupKeySendJob][com.jalnoria.android.chat.jobs.PushGroupKeySendJob]s:
 * to the whole group after the key changed, or to the members one change adds.
 */
@Singleton
class GroupKeyDistributor @Inject constructor(
    private val groupCryptoRepo: GroupCryptoRepo,
    private val pushGroupKeySendJobFactory: PushGroupKeySendJobFactory,
) {
    sealed interface Preparation {
        /** Key jobs made for each member; none handed in yet. */
        data class Ready(val pending: PendingMembers) : Preparation

        /** The group is encrypted but this device holds no key for it. */
        data object KeyUnavailable : Preparation

        /** The group is not encrypted: members get no key. */
        data object NotRequired : Preparation
    }

    /** One key job per member (by account id), and what the job manager made of each so far. */
    class PendingMembers(val gid: String, val jobs: Map<String, Job>) {
        val admissions: MutableMap<String, QueueAdmission> = ConcurrentHashMap()
    }

    /** Queues a send of [gid]'s current key to the whole group. */
    suspend fun distributeToGroup(gid: String): QueueAdmission {
        if (!groupCryptoRepo.hasKeys(gid)) return QueueAdmission.Refused("no key for group $gid").also { L.w { "[GroupKey] ${it.reason}" } }
        val job = pushGroupKeySendJobFactory.create(PushSendJob.sendParameters("groupkey_$gid"), gid, gid, true)
        return ApplicationDependencies.getJobManager().addPersisted(job)
    }

    /** Makes the key jobs for [ids] joining [gid] (an [encrypted] group), tagged with [creatorLogin]. */
    fun prepareMembers(gid: String, ids: List<String>, encrypted: Boolean, creatorLogin: String): Preparation {
        if (!encrypted) return Preparation.NotRequired
        if (!groupCryptoRepo.hasKeys(gid)) return Preparation.KeyUnavailable
        // As a send job's parameters (PushSendJob.sendParameters), tagged with the change's login.
        val jobs = ids.distinct().associateWith { id ->
            val parameters = Job.Parameters.Builder().setQueue("groupkey_$gid").setLifespan(TimeUnit.DAYS.toMillis(1)).setMaxAttempts(-1)
                .addConstraint(NetworkConstraint.KEY).setCreatorLogin(creatorLogin).build()
            pushGroupKeySendJobFactory.create(parameters, gid, id, false)
        }
        return Preparation.Ready(PendingMembers(gid, jobs))
    }

    /**
     * Hands in each job of [pending] that is not stored yet and records what became of it; returns
     * the admissions of all its members. A member whose job was stored before is not sent twice.
     */
    suspend fun enqueueMembersPersisted(pending: PendingMembers): Map<String, QueueAdmission> {
        val jobManager = ApplicationDependencies.getJobManager()
        pending.jobs.forEach { (id, job) ->
            if (pending.admissions[id] !is QueueAdmission.Persisted) pending.admissions[id] = jobManager.addPersisted(job)
        }
        return pending.admissions.toMap()
    }
}
