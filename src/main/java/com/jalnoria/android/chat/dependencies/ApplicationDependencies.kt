/*
 * Keeps the Application passed to init and uses it to reach Hilt's singleton graph through an
 * entry point. The job manager is built lazily on the first getJobManager call: its storage, pause
 * hold and startup sweep come from that graph, and it is started straight away. init must run
 * before any getter. Otherwise getApplication throws IllegalStateException, and so does every path
 * that needs the entry point.
 */
package com.jalnoria.android.chat.dependencies

import android.app.Application
import com.jalnoria.android.chat.jobmanager.Data
import com.jalnoria.android.chat.jobmanager.JobManager
import com.jalnoria.android.chat.jobmanager.JobSchedulerScheduler
import com.jalnoria.android.chat.jobmanager.impl.NetworkConstraint
import com.jalnoria.android.chat.jobs.DownloadAttachmentJob
import com.jalnoria.android.chat.jobs.MessagingPauseJobHold
import com.jalnoria.android.chat.jobs.PushActivityNoticeSendJob
import com.jalnoria.android.chat.jobs.PushForwardNoticeSendJob
import com.jalnoria.android.chat.jobs.PushGroupKeySendJob
import com.jalnoria.android.chat.jobs.PushMarkAsUnreadSendJob
import com.jalnoria.android.chat.jobs.PushReactionSendJob
import com.jalnoria.android.chat.jobs.PushReadReceiptSendJob
import com.jalnoria.android.chat.jobs.PushScreenShotSendJob
import com.jalnoria.android.chat.jobs.PushTextSendJob
import com.jalnoria.android.chat.jobs.SettingSyncJob
import com.jalnoria.android.chat.jobs.UntaggedSendJobSweep
import com.jalnoria.android.chat.jobs.WcdbJobStorage
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import jalnoria.android.messageserialization.MessageStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** Process-wide objects for code that Hilt does not inject (jobs rebuilt from storage, the OS job service). */
object ApplicationDependencies {

    /**
     * Declares the singletons fetched by hand; each accessor returns whatever the
     * SingletonComponent binds for that type.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DependenciesEntryPoint {
        fun getMessageStore(): MessageStore
        fun wcdbJobStorage(): WcdbJobStorage
        fun messagingPauseJobHold(): MessagingPauseJobHold
        fun untaggedSendJobSweep(): UntaggedSendJobSweep
    }

    /**
     * Volatile so that a getter on any thread sees the Application set by init.
     */
    @Volatile
    private var application: Application? = null

    /**
     * Null until first requested, and reset to null by init when a different Application arrives.
     */
    @Volatile
    private var jobManager: JobManager? = null

    /**
     * Called only inside the lock in getJobManager, so concurrent first calls build and start a
     * single manager.
     */
    private fun createJobManager(): JobManager {
        val app = getApplication()
        // One hold object supplies both currentLogin and holds, so the manager reads login and
        // hold state from the same source.
        val hold = entryPoint().messagingPauseJobHold()
        // The SupervisorJob scope keeps one failing child coroutine from cancelling the manager's
        // other coroutines.
        return JobManager(
            storage = entryPoint().wcdbJobStorage(),
            factories = mapOf(
                PushReadReceiptSendJob.KEY to PushReadReceiptSendJob.Factory(),
                PushMarkAsUnreadSendJob.KEY to PushMarkAsUnreadSendJob.Factory(),
                PushActivityNoticeSendJob.KEY to PushActivityNoticeSendJob.Factory(),
                PushForwardNoticeSendJob.KEY to PushForwardNoticeSendJob.Factory(),
                PushGroupKeySendJob.KEY to PushGroupKeySendJob.Factory(),
                SettingSyncJob.KEY to SettingSyncJob.Factory(),
                PushTextSendJob.KEY to PushTextSendJob.Factory(),
                PushReactionSendJob.KEY to PushReactionSendJob.Factory(),
                PushScreenShotSendJob.KEY to PushScreenShotSendJob.Factory(),
                DownloadAttachmentJob.KEY to DownloadAttachmentJob.Factory(),
            ),
            constraintFactories = mapOf(NetworkConstraint.KEY to { NetworkConstraint(app) }),
            scheduler = JobSchedulerScheduler(app),
            dataSerializer = Data.JsonSerializer(),
            currentLogin = hold::currentLogin,
            startupTasks = listOf(entryPoint().untaggedSendJobSweep()),
            holds = hold::holds,
            scope = CoroutineScope(SupervisorJob()),
        ).also { it.start() }
    }

    /** A new [application] (a new process, or a test's) gets its own job manager. */
    fun init(application: Application) {
        // Identity comparison: calling init again with the same Application keeps the current
        // manager, while a different one drops it so that the next getJobManager builds one
        // against the new Application.
        if (this.application !== application) jobManager = null
        this.application = application
    }

    fun getApplication(): Application = checkNotNull(application) { "ApplicationDependencies.init was not called" }

    /**
     * Double-checked: once built, the volatile read returns without locking; inside the lock the
     * field is read again so that two threads racing on the first call do not both create and
     * start a manager.
     */
    fun getJobManager(): JobManager = jobManager ?: synchronized(this) { jobManager ?: createJobManager().also { jobManager = it } }

    fun getMessageStore(): MessageStore = entryPoint().getMessageStore()

    /**
     * Looked up on every call rather than cached, so it always follows the Application last passed
     * to init.
     */
    private fun entryPoint(): DependenciesEntryPoint =
        EntryPointAccessors.fromApplication(getApplication(), DependenciesEntryPoint::class.java)
}
