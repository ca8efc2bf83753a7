/*
 * Shows startup prompts on a host activity, choosing between a blocking forced-update dialog,
 * security warnings and the prompt ticket granted by the coordinator. attach feeds lifecycle
 * events and the lock flag into a presentable flag, which is set only after a settle delay. Any
 * emission from the merged input flows triggers render, which reads every current value, shows at
 * most one surface and dismisses surfaces that are no longer current. Dialog close callbacks and
 * permission results report back to the coordinator through coroutines in the activity's
 * lifecycleScope. Fields remember which forced response, warning and ticket seq are on screen, so
 * repeated renders do not show them again.
 */
package com.jalnoria.android.startup.prompt

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Process
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.network.NetworkRiskNotifier
import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.NotificationFixJump
import com.jalnoria.android.base.notification.ReadinessIssue
import com.jalnoria.android.base.session.InactiveDeviceNotifier
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.PackageUtil
import com.jalnoria.android.base.widget.ComposeDialog
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.DialogCloseReason
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.setting.BackgroundConnectionSettingsActivity
import com.jalnoria.android.setting.NotificationReadinessText
import com.jalnoria.android.setting.UpdateManager
import com.jalnoria.android.setting.data.CheckUpdateResponse
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.merge

/**
 * Renders the startup prompts granted by [StartupPromptCoordinator] on the index activity,
 * together with the forced update dialog and security warnings.
 */
class IndexStartupPromptHost @Inject constructor(
    private val coordinator: StartupPromptCoordinator,
    private val updateChecker: StartupUpdateChecker,
    private val securityChecks: StartupSecurityChecks,
    private val userManager: UserManager,
) {
    /**
     * These three are assigned only by attach; render and onDetailPaneChanged check attached first
     * so they never read them uninitialised.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var updateManager: UpdateManager
    private lateinit var lockPending: StateFlow<Boolean>
    /**
     * Returns false until attach supplies the real check; it is read each time the host state is
     * reported.
     */
    private var dualPaneConversationOpen: () -> Boolean = { false }
    /**
     * Stays null below API 33, so a NOTIFICATIONS ticket there always falls back to the settings
     * dialog.
     */
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    private var attached = false
    /**
     * Becomes true only after the activity has stayed resumed with no lock pending for SETTLE_MS;
     * nothing is shown while it is false.
     */
    private var presentable = false
    private var settleJob: Job? = null

    private var promptDialog: ComposeDialog? = null
    /**
     * Seq of the ticket currently rendered, or null; dismissPrompt resets it so the same ticket
     * can be rendered again.
     */
    private var renderedSeq: Long? = null
    private var securityDialog: ComposeDialog? = null
    /**
     * Kept so a repeated render with an equal warning or forced response does not rebuild the
     * dialog.
     */
    private var shownSecurity: SecurityWarning? = null
    private var shownForced: CheckUpdateResponse? = null

    // Attach once: binds the lifecycle observer and the collectors of the coordinator inputs.
    fun attach(
        activity: FragmentActivity,
        updateManager: UpdateManager,
        lockPending: StateFlow<Boolean>,
        dualPaneConversationOpen: () -> Boolean,
    ) {
        // A second call throws IllegalStateException before any field is overwritten.
        check(!attached) { "attach once" }
        attached = true
        this.activity = activity
        this.updateManager = updateManager
        this.lockPending = lockPending
        this.dualPaneConversationOpen = dualPaneConversationOpen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registration happens here because the Activity Result API requires launchers to be
            // registered before the activity reaches STARTED.
            permissionLauncher = activity.registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { onPermissionResult(it) }
        }
        updateManager.setOnForcedHandOff { updateChecker.onForcedHandOff() }

        // The coordinator is started before the collectors below subscribe to its output.
        coordinator.start()
        activity.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                when (event) {
                    // Resume and pause both recompute; after a pause the state is below RESUMED,
                    // so readiness is lost and any pending settle is cancelled.
                    Lifecycle.Event.ON_RESUME,
                    Lifecycle.Event.ON_PAUSE -> refreshPresentable()

                    // Only a pending settle is cancelled here; the collectors end when
                    // lifecycleScope is cancelled on destroy.
                    Lifecycle.Event.ON_DESTROY -> settleJob?.cancel()

                    else -> Unit
                }
            }
        )
        // A StateFlow emits its current value on collection, so this also runs refreshPresentable
        // once right after attach.
        activity.lifecycleScope.launch { lockPending.collect { refreshPresentable() } }
        activity.lifecycleScope.launch {
            // The emitting source does not matter: render rereads the current value of every
            // source.
            merge(
                coordinator.current,
                updateChecker.state,
                updateChecker.blockingForced,
                securityChecks.pending,
                InactiveDeviceNotifier.pending,
                NetworkRiskNotifier.warningPending,
            ).collect { render() }
        }
    }

    // Re-reports the host state when the detail pane selection changes.
    fun onDetailPaneChanged() {
        // While not presentable nothing is reported; the next settle reports the current pane
        // state anyway.
        if (attached && presentable) reportHostState()
    }

    private fun refreshPresentable() {
        // Example: resumed with lockPending true gives false; once the lock clears, the collector
        // at the top reruns this and starts the settle.
        val ready = activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !lockPending.value
        if (ready) {
            // Both early returns keep a single settle in flight and do not restart the delay when
            // the activity is already presentable.
            if (presentable) return
            if (settleJob?.isActive == true) return
            // Wait briefly for the activity to settle before presenting.
            settleJob = activity.lifecycleScope.launch {
                // If a pause or a lock arrives within the 600 ms, this job is cancelled before
                // presentable is set.
                delay(SETTLE_MS)
                presentable = true
                reportHostState()
                render()
            }
        } else {
            settleJob?.cancel()
            settleJob = null
            // The coordinator is told only on the true-to-false transition, not on every non-ready
            // event.
            if (presentable) {
                presentable = false
                reportHostState()
            }
        }
    }

    private fun reportHostState() {
        coordinator.setHostState(presentable, dualPaneConversationOpen(), notificationRationale())
    }

    /**
     * Below API 33 this is false without asking the system; it is read both when reporting host
     * state and around a permission request.
     */
    private fun notificationRationale(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.POST_NOTIFICATIONS,
            )

    // Shows at most one surface: the forced update first, then a security warning, then the
    // granted ticket.
    private fun render() {
        if (!attached) return
        val forced = updateChecker.blockingForced.value
        val security = securityChecks.pending.value.firstOrNull()
        val ticket = coordinator.current.value
        val inactive = InactiveDeviceNotifier.pending.value
        val networkRisk = NetworkRiskNotifier.warningPending.value
        // The ticket prompt must give way whenever there is no ticket or any higher-priority
        // surface or warning is pending.
        val holdArbitration = ticket == null || security != null || forced != null || inactive || networkRisk
        // A seq change also replaces the prompt: if seq 4 is rendered and the coordinator now
        // grants seq 5, this dismisses 4, and the when below renders 5 because renderedSeq is now
        // null.
        if (holdArbitration || renderedSeq != ticket?.seq) dismissPrompt()
        // The forced dialog is taken down even when not presentable; only showing needs
        // presentable.
        if (forced == null && shownForced != null) {
            shownForced = null
            updateManager.dismissForceUpdateDialog()
        }
        if (!presentable) return
        when {
            forced != null -> {
                // Compared with equals, so an equal response emitted again leaves the existing
                // dialog in place.
                if (shownForced != forced) {
                    dismissSecurity()
                    shownForced = forced
                    L.i { "[StartupPrompt] gate show id=FORCED_UPDATE" }
                    updateManager.showForceUpdateDialog(activity, forced)
                }
            }

            security != null -> {
                if (shownSecurity != security) showSecurity(security)
            }

            // Inactive-device and network-risk warnings suppress tickets, but this method shows no
            // surface for them.
            inactive || networkRisk || ticket == null -> Unit

            renderedSeq != ticket.seq -> {
                renderedSeq = ticket.seq
                renderTicket(ticket)
            }
        }
    }

    /**
     * Each branch either shows a dialog and marks the ticket shown, or records it through
     * showThenAct. FULL_SCREEN and OPTIONAL_UPDATE can return without showing anything;
     * renderedSeq is already set, so that seq is not retried until a dismiss clears it.
     */
    private fun renderTicket(ticket: PromptTicket) {
        val appName = PackageUtil.getAppName() ?: ""
        when (ticket.id) {
            // No dialog here: the ticket is marked shown and acted on at once, and the flag is
            // saved before the guide activity starts.
            PromptId.LEGACY_MIGRATION -> showThenAct(ticket) {
                userManager.update { it.legacyMigrationGuideShown = true }
                activity.startActivity(
                    Intent().setClassName(
                        activity.packageName,
                        "com.jalnoria.android.migration.legacy.LegacyMigrationGuideActivity",
                    )
                )
            }

            PromptId.NOTIFICATIONS -> {
                val launcher = permissionLauncher
                // The system request path sets no promptDialog; its result comes back through the
                // launcher callback registered in attach.
                if (ticket.viaSystemRequest && launcher != null) {
                    requestPermission(ticket, launcher)
                } else {
                    showPromptDialog(
                        ticket,
                        activity.getString(R.string.notification_no_permission_tip1, appName),
                        cancelable = false,
                    ) { openFix(ticket.issue ?: ReadinessIssue.APP_NOTIFICATIONS_OFF) }
                }
            }

            PromptId.BACKGROUND_CONNECTION -> showPromptDialog(
                ticket,
                activity.getString(R.string.background_connection_prompt_delay),
                cancelable = false,
            ) { BackgroundConnectionSettingsActivity.startActivity(activity) }

            PromptId.FULL_SCREEN -> {
                val issue = ticket.issue ?: return
                val message = NotificationReadinessText.promptMessage(
                    activity, issue, appName,
                ) ?: return
                showPromptDialog(ticket, message) { openFix(issue) }
            }

            PromptId.OPTIONAL_UPDATE -> {
                val state = updateChecker.state.value
                // Returns silently when the update state is no longer Optional or has no response
                // by the time the ticket renders.
                if (state !is UpdateCheckState.Optional) return
                val response = state.response ?: return
                // Stored as promptDialog so dismissPrompt can close the update dialog like any
                // other prompt.
                promptDialog = updateManager.showUpdateDialog(activity, response) { reason ->
                    onPromptClosed(ticket, reason) { updateManager.confirmOptionalUpdate(activity, response) }
                }
                markShown(ticket)
            }
        }
    }

    private fun showPromptDialog(
        ticket: PromptTicket,
        message: String,
        cancelable: Boolean = true,
        action: suspend () -> Unit,
    ) {
        promptDialog = ComposeDialogManager.showMessageDialog(
            context = activity,
            title = activity.getString(R.string.tip),
            message = message,
            confirmText = activity.getString(R.string.notification_go_to_settings),
            cancelText = activity.getString(R.string.notification_ignore),
            cancelable = cancelable,
            onCloseRequested = { onPromptClosed(ticket, it, action) },
        )
        // The ticket is reported as shown only after the dialog call has returned.
        markShown(ticket)
    }

    private fun onPromptClosed(ticket: PromptTicket, reason: DialogCloseReason, action: suspend () -> Unit) {
        // A superseded dialog's completion callback must not erase the bookkeeping of the
        // prompt that replaced it.
        if (reason == DialogCloseReason.PROGRAMMATIC) return
        promptDialog = null
        when (reason) {
            // A confirm records the action with rationaleBefore false; CANCEL and OUTSIDE count as
            // a decline.
            DialogCloseReason.CONFIRM -> activity.lifecycleScope.launch { recordThenAct(ticket, false, action) }
            DialogCloseReason.CANCEL,
            DialogCloseReason.OUTSIDE -> activity.lifecycleScope.launch { coordinator.onDeclined(ticket) }
            DialogCloseReason.PROGRAMMATIC -> Unit
        }
    }

    // Records the ticket as shown, then records the action and runs it.
    private fun showThenAct(ticket: PromptTicket, rationaleBefore: Boolean = false, action: suspend () -> Unit) {
        activity.lifecycleScope.launch {
            // Both steps run in one coroutine, so onShown finishes before the action is recorded.
            coordinator.onShown(ticket)
            recordThenAct(ticket, rationaleBefore, action)
        }
    }

    private suspend fun recordThenAct(
        ticket: PromptTicket,
        rationaleBefore: Boolean,
        action: suspend () -> Unit,
    ) {
        // NonCancellable lets the record finish even if the scope is being cancelled; when the
        // coordinator returns false the action is skipped.
        val recorded = withContext(NonCancellable) { coordinator.onActionTaken(ticket, rationaleBefore) }
        if (!recorded) return
        try {
            // Cancellation during the record is caught here, before the action runs, so the abort
            // is still recorded.
            currentCoroutineContext().ensureActive()
            action()
        } catch (e: CancellationException) {
            // Cancelled before the action completed: record the abort.
            withContext(NonCancellable) { coordinator.onActionAborted(ticket) }
            // Rethrown so that cancellation keeps propagating after the abort is recorded.
            throw e
        }
    }

    private fun requestPermission(ticket: PromptTicket, launcher: ActivityResultLauncher<String>) {
        // Rationale is sampled before the request so the coordinator can compare it with
        // rationaleAfter from onPermissionResult.
        showThenAct(ticket, notificationRationale()) {
            try {
                // launch returns immediately; the grant or denial arrives later through
                // onPermissionResult.
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } catch (e: CancellationException) {
                // Passed through so the abort handling in recordThenAct still sees the
                // cancellation.
                throw e
            } catch (e: Exception) {
                // A failed request is reported as denied.
                L.w { "[StartupPrompt] permission request failed error=${e.javaClass.simpleName}" }
                onPermissionResult(false)
            }
        }
    }

    private fun onPermissionResult(granted: Boolean) {
        // Checked only on denial; a grant always reports rationaleAfter false.
        val rationaleAfter = !granted && notificationRationale()
        activity.lifecycleScope.launch { coordinator.onNotificationRequestResult(granted, rationaleAfter) }
    }

    private fun markShown(ticket: PromptTicket) {
        activity.lifecycleScope.launch { coordinator.onShown(ticket) }
    }

    private suspend fun openFix(issue: ReadinessIssue) {
        val fix = NotificationFixJump.fixFor(issue)
        val appContext = activity.applicationContext
        // The && short-circuits, so the IO lookup runs only for the MESSAGE_CATEGORY fix.
        val groupBlocked = fix == NotificationFix.MESSAGE_CATEGORY &&
            withContext(Dispatchers.IO) {
                NotificationFixJump.isMessageGroupBlocked(appContext)
            }
        // A failure to open any settings screen is shown as a toast; nothing is reported to the
        // coordinator.
        if (!NotificationFixJump.open(activity, fix, groupBlocked)) {
            ToastUtil.show(R.string.notification_settings_open_fail)
        }
    }

    // Confirming closes the application; ignoring (CANCEL) records the warning as ignored.
    private fun showSecurity(security: SecurityWarning) {
        // A previous warning dialog is closed first; its close callback changes nothing, since
        // dismissSecurity clears the fields before dismissing.
        dismissSecurity()
        shownSecurity = security
        L.i { "[StartupPrompt] gate show id=SECURITY warning=$security" }
        securityDialog = ComposeDialogManager.showMessageDialog(
            context = activity,
            title = activity.getString(R.string.app_sign_error_title),
            message = activity.getString(security.messageRes),
            confirmText = activity.getString(R.string.app_close_application),
            cancelText = activity.getString(R.string.app_ignore),
            cancelable = false,
            onDismiss = {},
            onCloseRequested = { reason ->
                if (reason == DialogCloseReason.CONFIRM) {
                    // Confirming ends the process, so no state is updated on that path.
                    Process.killProcess(Process.myPid())
                    exitProcess(0)
                }
                if (reason == DialogCloseReason.CANCEL) {
                    // Only CANCEL clears the fields and calls ignore; any other close reason
                    // leaves them unchanged.
                    securityDialog = null
                    shownSecurity = null
                    securityChecks.ignore(security)
                }
            },
        )
    }

    // The identity is cleared before the dismiss call so the resulting close callback finds
    // nothing to clear.
    private fun dismissSecurity() {
        val dialog = securityDialog ?: return
        securityDialog = null
        shownSecurity = null
        dialog.dismiss()
    }

    /**
     * Clearing renderedSeq before dismissing makes the next render treat the ticket as not yet
     * shown.
     */
    private fun dismissPrompt() {
        val dialog = promptDialog
        promptDialog = null
        renderedSeq = null
        dialog?.dismiss()
    }

    private companion object {
        /**
         * Delay in milliseconds between becoming ready and becoming presentable.
         */
        const val SETTLE_MS = 600L
    }
}
