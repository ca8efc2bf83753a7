package com.jalnoria.android.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.SystemClock
import android.os.Bundle
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.MainActivity
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.MigrationMessagePause
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope
import com.jalnoria.android.base.monitor.ProcessExitProbe
import com.jalnoria.android.base.storage.PendingLastUseTime
import com.jalnoria.android.base.storage.StoragePreloader
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.LanguageUtils
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.base.utils.pane.ConversationOpener
import com.jalnoria.android.base.utils.pane.ConversationTarget
import com.jalnoria.android.call.manager.CriticalAlertManager
import com.jalnoria.android.call.state.CriticalAlertStateManager
import com.jalnoria.android.call.state.InComingCallStateManager
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.chat.focus.invalid.FocusGroupNameCache
import com.jalnoria.android.chat.focus.invalid.FocusInvalidDialogPresenter
import com.jalnoria.android.chat.messages.MessagingPauseReceiveCoordinator
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.chat.translate.TranslateEngine
import com.jalnoria.android.chat.translate.model.TranslateModelStore
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.websocket.MigrationPauseAuthProbe
import com.jalnoria.android.dualpane.ConversationRouter
import com.jalnoria.android.login.ScreenLockActivity
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler
import com.jalnoria.android.migration.v2.pause.MigrationPauseRecovery
import com.jalnoria.android.migration.v2.restore.RestoreColdStartRecovery
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator
import com.jalnoria.android.startup.prompt.PromptSessionTracker
import dagger.Lazy
import dagger.hilt.android.HiltAndroidApp
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.net.ssl.SSLContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The trailing dot keeps a prefix match inside this package and its subpackages.
 */
private const val LOGIN_MODULE_PACKAGE = "com.jalnoria.android.login."

/**
 * The process root: Hilt injects the fields below before [onCreate] runs, then the app starts
 * the background helpers that wait for the process (cold start) or for the app to come back to
 * the foreground (warm start), and follows the activities for the helpers that need the
 * current one.
 */
@HiltAndroidApp
class TempTalkApplication : Hilt_TempTalkApplication(), ConversationOpener {

    @Inject lateinit var userManager: UserManager
    @Inject lateinit var environmentHelper: EnvironmentHelper
    @Inject lateinit var storagePreloader: StoragePreloader
    @Inject lateinit var pendingLastUseTime: PendingLastUseTime
    @Inject lateinit var appStateDataStore: DataStore<Preferences>
    @Inject lateinit var processExitProbe: ProcessExitProbe
    @Inject lateinit var migrationMessagePause: MigrationMessagePause
    @Inject lateinit var messagingPauseReceiveCoordinator: MessagingPauseReceiveCoordinator
    @Inject lateinit var promptSessionTracker: PromptSessionTracker
    @Inject lateinit var globalConfigsManager: Lazy<GlobalConfigsManager>
    @Inject lateinit var messageNotificationUtil: Lazy<MessageNotificationUtil>
    @Inject lateinit var coordinator: Lazy<DomainSpeedTestCoordinator>
    @Inject lateinit var onGoingCallStateManager: Lazy<OnGoingCallStateManager>
    @Inject lateinit var inComingCallStateManager: Lazy<InComingCallStateManager>
    @Inject lateinit var criticalAlertManager: Lazy<CriticalAlertManager>
    @Inject lateinit var criticalAlertStateManager: Lazy<CriticalAlertStateManager>
    @Inject lateinit var messageArchiveManager: Lazy<MessageArchiveManager>
    @Inject lateinit var warmProcessResync: Lazy<WarmProcessResync>
    @Inject lateinit var restoreColdStartRecovery: Lazy<RestoreColdStartRecovery>
    @Inject lateinit var conversationSettingsManager: Lazy<ConversationSettingsManager>
    @Inject lateinit var groupFocusRepository: Lazy<GroupFocusRepository>
    @Inject lateinit var translateModelStore: Lazy<TranslateModelStore>
    @Inject lateinit var translateEngine: Lazy<TranslateEngine>
    @Inject lateinit var inactiveDeviceDialogPresenter: Lazy<InactiveDeviceDialogPresenter>
    @Inject lateinit var focusInvalidDialogPresenter: Lazy<FocusInvalidDialogPresenter>
    @Inject lateinit var focusGroupNameCache: Lazy<FocusGroupNameCache>
    @Inject lateinit var migrationHandoffReconciler: Lazy<MigrationHandoffReconciler>
    @Inject lateinit var migrationPauseRecovery: Lazy<MigrationPauseRecovery>
    @Inject lateinit var migrationPauseAuthProbe: Lazy<MigrationPauseAuthProbe>
    @Inject lateinit var migrationPauseLoginScope: Lazy<MigrationPauseLoginScope>

    private var resumedCount = 0
    private var backgroundAt = 0L
    private var lockDue = false
    private var lockCheckedSession = 0L
    /** Set from a session's due lock until its lock screen is passed; home holds its startup prompts meanwhile. */
    val screenLockPending = ScreenLockPending()
    private var currentActivity: WeakReference<Activity>? = null

    override fun onCreate() {
        super.onCreate()
        applyLanguage(resources)
        // The startup provider sets it before this on a device; a host that runs no providers reaches here first.
        com.jalnoria.android.base.utils.application = this
        com.jalnoria.android.chat.dependencies.ApplicationDependencies.init(this)
        initializeLogging()
        appScope.launch(Dispatchers.IO) { initTlsProvider() }
        // A restore promote cut off by the last process ends first: the helpers below open the live database.
        runBlocking(Dispatchers.IO) { restoreColdStartRecovery.get().resumeIfNeeded() }
        registerActivityLifecycleCallbacks(promptSessionTracker)
        registerActivityLifecycleCallbacks(activityTracker)
        storagePreloader.preload(appScope)
        processExitProbe.start()

        migrationMessagePause.startLoad()
        messagingPauseReceiveCoordinator.start()
        migrationPauseLoginScope.get().watchCredentialChanges(appScope)
        migrationPauseRecovery.get().start()
        migrationPauseAuthProbe.get().start()
        focusGroupNameCache.get().start()
        translateModelStore.get().syncOnStart()
        inactiveDeviceDialogPresenter.get().observe(::currentFragmentActivity)
        focusInvalidDialogPresenter.get().observe(::currentFragmentActivity)
        appScope.launch { migrationHandoffReconciler.get().onColdStart() }
        appScope.launch {
            // Session 1 is the cold start; each later active session is a warm return.
            promptSessionTracker.session.collect { session ->
                if (session.active && session.id > 1) onWarmForeground()
            }
        }
    }

    /** A passcode or pattern is set and the app was away longer than its timeout (or just started). */
    private fun screenLockDue(coldStart: Boolean): Boolean {
        val user = userManager.getUserData() ?: return false
        if (user.passcode.isNullOrEmpty() && user.pattern.isNullOrEmpty()) return false
        val timeoutMs = (user.passcodeTimeout ?: 0) * 1000L
        return coldStart || SystemClock.elapsedRealtime() - backgroundAt >= timeoutMs
    }

    private suspend fun onWarmForeground() {
        translateModelStore.get().onForeground()
        groupFocusRepository.get().requestRefresh("foreground")
        runCatching { GrayConfigUpdateCheckTask().run() }
            .onFailure { L.w { "[App] gray config check failed: ${it.message}" } }
        warmProcessResync.get().onForeground()
    }

    /** Logs the start of the process and every crash before the default handler ends it. */
    fun initializeLogging() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            L.e { "[App] uncaught on ${thread.name}: ${error.stackTraceToString()}" }
            previous?.uncaughtException(thread, error)
        }
        L.i { "[App] start env=${environmentHelper.javaClass.simpleName}" }
    }

    /** Sets up the platform TLS provider once, off the main thread, before the first request. */
    fun initTlsProvider() {
        runCatching { SSLContext.getDefault() }
            .onSuccess { L.i { "[App] tls provider=${it.provider.name}" } }
            .onFailure { L.w { "[App] tls provider unavailable: ${it.message}" } }
    }

    fun hasResumedActivity(): Boolean = resumedCount > 0

    override fun openConversation(context: Context, target: ConversationTarget) =
        ConversationRouter.open(context, target)

    override fun closeConversation(conversationId: String) = ConversationRouter.close(conversationId)

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        translateEngine.get().onTrimMemory(level)
    }

    private fun currentFragmentActivity(): FragmentActivity? =
        currentActivity?.get() as? FragmentActivity

    /** Puts the language picked on the language page ([LanguageUtils]) on the app's and each screen's resources. */
    private fun applyLanguage(res: Resources) =
        res.updateConfiguration(Configuration(res.configuration).apply { setLocale(LanguageUtils.getLanguage(this@TempTalkApplication)) }, res.displayMetrics)

    private val activityTracker = object : ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            resumedCount++
            currentActivity = WeakReference(activity)
            // Decided here, on the first resume of each foreground session, so the screen that
            // opens the session is the one the lock goes over.
            val session = promptSessionTracker.session.value
            if (session.active && session.id != lockCheckedSession) {
                lockCheckedSession = session.id
                lockDue = screenLockDue(coldStart = session.id == 1L)
                if (lockDue) screenLockPending.onCheckScheduled()
            }
            // The sign-in and lock screens come before the account is open: no lock, device or
            // focus prompt over them.
            if (activity.javaClass.name.startsWith(LOGIN_MODULE_PACKAGE)) return
            // The launcher only routes and finishes; the lock goes over the screen it opens.
            if (lockDue && activity !is MainActivity) {
                lockDue = false
                activity.startActivity(Intent(activity, ScreenLockActivity::class.java))
            }
            if (activity is FragmentActivity) {
                inactiveDeviceDialogPresenter.get().onActivityResumed(activity)
                focusInvalidDialogPresenter.get().onActivityResumed(activity)
            }
            appScope.launch { ActivityResumeCallFeedbackHandler(activity).run() }
        }

        override fun onActivityPaused(activity: Activity) {
            resumedCount = (resumedCount - 1).coerceAtLeast(0)
            if (activity is ScreenLockActivity && activity.isFinishing) screenLockPending.onDecided()
        }

        override fun onActivityStopped(activity: Activity) {
            if (!promptSessionTracker.session.value.active) backgroundAt = SystemClock.elapsedRealtime()
            appScope.launch { ActivityStoppedFlushTask(this@TempTalkApplication).run() }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (currentActivity?.get() === activity) currentActivity = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = applyLanguage(activity.resources)
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    }
}
