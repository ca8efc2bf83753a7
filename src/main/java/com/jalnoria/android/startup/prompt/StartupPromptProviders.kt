package com.jalnoria.android.startup.prompt

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.jalnoria.android.base.migration.LegacyMigrationGate
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.base.monitor.LateDeliveryTracker
import com.jalnoria.android.base.network.NetworkRiskNotifier
import com.jalnoria.android.base.notification.NotificationReadinessProvider
import com.jalnoria.android.base.session.InactiveDeviceNotifier
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.chat.messages.MessageForegroundService
import com.jalnoria.android.chat.messages.MessageServiceManager
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.push.PushUtil

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Eligibility checks for the startup prompts, next to the system probes and
 * repositories each prompt depends on, plus the live blocking gates.
 */
@Singleton
class StartupPromptProviders @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val readinessProvider: NotificationReadinessProvider,
    private val pushUtil: PushUtil,
    private val userManager: UserManager,
    private val messageServiceManager: MessageServiceManager,
    private val updateChecker: StartupUpdateChecker,
    private val securityChecks: StartupSecurityChecks,
    private val globalConfigsManager: GlobalConfigsManager,
    private val lateDeliveryTracker: LateDeliveryTracker,
) {

    /**
     * Session start: kicks the page-independent startup checks (security and
     * update).
     */
    fun onSessionStart() {
        securityChecks.ensureChecked()
        updateChecker.onSessionStart()
    }

    /** Evaluate one prompt's eligibility off the main thread. */
    suspend fun evaluate(id: PromptId): ProviderAnswer = withContext(Dispatchers.IO) {
        // Used as an expression, so this when must cover every PromptId, and a new id won't
        // compile until it is handled here. The IO dispatcher also covers the readBlocking calls
        // below.
        when (id) {
            PromptId.LEGACY_MIGRATION -> legacyMigrationAnswer()
            PromptId.NOTIFICATIONS -> notificationsAnswer(
                readiness = readinessProvider.readBlocking(),
                permissionRequestable = isPermissionRequestable(),
            )
            PromptId.BACKGROUND_CONNECTION -> backgroundConnectionAnswer()
            PromptId.FULL_SCREEN -> fullScreenAnswer(readiness = readinessProvider.readBlocking())
            // Reads a snapshot of the update state. changes() emits on every state transition, so
            // the coordinator evaluates again once the check settles.
            PromptId.OPTIONAL_UPDATE -> optionalUpdateAnswer(
                state = updateChecker.state.value,
            )
        }
    }

    /**
     * Live blocking set for the dispatch coordinator, derived from the existing
     * blocking signals.
     */
    fun gates(): Flow<Set<GateId>> = combine(
        InactiveDeviceNotifier.pending,
        NetworkRiskNotifier.warningPending,
        updateChecker.blockingForced,
        securityChecks.pending,
    ) { inactive, networkRisk, forced, securityBlocks ->
        buildSet {
            if (inactive) add(GateId.INACTIVE_DEVICE)
            // Only the presence of a forced update counts. distinctUntilChanged compares the
            // resulting sets, so a new forced-update payload that leaves the set unchanged emits
            // nothing.
            if (forced != null) add(GateId.FORCED_UPDATE)
            if (securityBlocks.isNotEmpty()) add(GateId.SECURITY)
            if (networkRisk) add(GateId.NETWORK_RISK)
        }
    }.distinctUntilChanged()

    /**
     * Internal async result transitions (FCM init result, update check state)
     * the coordinator re-evaluates on.
     */
    fun changes(): Flow<Unit> = merge(
        pushUtil.fcmInitResult.map { },
        updateChecker.state.map { },
    )

    /**
     * Gathers the inputs for the pure builder ([backgroundConnectionAnswer]).
     * Not eligible while the message foreground service is already running.
     */
    private suspend fun backgroundConnectionAnswer(): ProviderAnswer =
        if (MessageForegroundService.isRunning()) ProviderAnswer.NOT_ELIGIBLE
        else {
            // Snapshot of the FCM init result; a later result reaches the coordinator through
            // changes().
            val result = pushUtil.fcmInitResult.value
            // With no user data, auto-start is treated as enabled.
            val autoStart = userManager.getUserData()?.autoStartMessageService ?: true
            // True when the notifications prompt would not be eligible. Requestability is passed
            // as false here, unlike the NOTIFICATIONS branch.
            val notificationsAllow =
                notificationsAnswer(
                    readiness = readinessProvider.readBlocking(),
                    permissionRequestable = false,
                ).eligibility != Eligibility.ELIGIBLE
            val lateDays = lateDeliveryTracker.lateDays().toInt()
            backgroundConnectionAnswer(
                fcmInitResult = result,
                fcmTokenPresent = false,
                autoStartMessageService = autoStart,
                backgroundRequirementsMet = messageServiceManager::checkBackgroundConnectionRequirements,
                notificationsAllow = notificationsAllow,
                recentLateDeliveryCount = lateDays,
            )
        }

    /**
     * Composes readiness, the one-shot user flag, and server enablement in one
     * place, checked in the order shown.
     */
    private fun legacyMigrationAnswer(): ProviderAnswer {
        // The checks run in order: the local app check first, then the one-shot shown flag, and
        // the server-driven gate last. Any failure returns NOT_ELIGIBLE without consulting the
        // later ones.
        if (!PeerApps.isLegacy(context)) return ProviderAnswer.NOT_ELIGIBLE
        if (userManager.getUserData()?.legacyMigrationGuideShown == true) return ProviderAnswer.NOT_ELIGIBLE
        return if (LegacyMigrationGate.isOpen(context, globalConfigsManager)) {
            ProviderAnswer(Eligibility.ELIGIBLE)
        } else {
            ProviderAnswer.NOT_ELIGIBLE
        }
    }

    /**
     * Called from IO.
     */
    private fun isPermissionRequestable(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
}
