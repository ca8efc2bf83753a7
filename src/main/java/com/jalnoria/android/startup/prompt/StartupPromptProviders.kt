/*
 * Decides, per startup prompt, whether it should be shown, answering eligible, not eligible or
 * unknown, and publishes the live set of blocking gates plus a change signal the dispatch
 * coordinator re-evaluates on. The injected class gathers inputs from system probes, repositories
 * and static notifiers on the IO dispatcher. It then hands them to the pure top-level builders
 * below, which map those inputs to a ProviderAnswer. The update and security checkers are started
 * in onSessionStart, and their state flows feed gates(), changes() and the optional-update answer.
 */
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
import com.jalnoria.android.base.notification.NotificationReadiness
import com.jalnoria.android.base.notification.ReadinessIssue
import com.jalnoria.android.base.notification.ReadinessItem
import com.jalnoria.android.base.notification.ReadinessItemId
import com.jalnoria.android.base.notification.ReadinessStatus
import com.jalnoria.android.push.FcmInitResult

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
        // evaluate only reads updateChecker.state and never starts a check, so until this runs the
        // OPTIONAL_UPDATE answer reflects whatever state the checker already holds.
        securityChecks.ensureChecked()
        updateChecker.onSessionStart()
    }

    /** Evaluate one prompt's eligibility off the main thread. */
    suspend fun evaluate(id: PromptId): ProviderAnswer = withContext(Dispatchers.IO) {
        // The when is the block's result, so every PromptId needs a branch here.
        when (id) {
            PromptId.LEGACY_MIGRATION -> legacyMigrationAnswer()
            // Only this prompt passes the real permission probe; the background-connection path
            // passes false because it reads just the eligibility.
            PromptId.NOTIFICATIONS -> notificationsAnswer(
                readiness = readinessProvider.readBlocking(),
                permissionRequestable = isPermissionRequestable(),
            )
            PromptId.BACKGROUND_CONNECTION -> backgroundConnectionAnswer()
            PromptId.FULL_SCREEN -> fullScreenAnswer(readiness = readinessProvider.readBlocking())
            // Reads a snapshot of the state; changes() emits when the state moves, so the
            // coordinator can ask again.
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
            // buildSet keeps insertion order, so gates iterate as inactive, forced update,
            // security, network risk, whatever the combine argument order. For example, forced
            // non-null with networkRisk true gives {FORCED_UPDATE, NETWORK_RISK}.
            if (inactive) add(GateId.INACTIVE_DEVICE)
            // Any non-null blockingForced value counts as a forced update; its contents are not
            // inspected.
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
            val result = pushUtil.fcmInitResult.value
            // With no user data, auto-start is treated as on.
            val autoStart = userManager.getUserData()?.autoStartMessageService ?: true
            // This is true whenever the notifications prompt would not be ELIGIBLE, including
            // UNKNOWN. For example, N1 in PROBLEM makes it ELIGIBLE, so this becomes false and the
            // background answer turns NOT_ELIGIBLE.
            val notificationsAllow =
                notificationsAnswer(
                    readiness = readinessProvider.readBlocking(),
                    permissionRequestable = false,
                ).eligibility != Eligibility.ELIGIBLE
            val lateDays = lateDeliveryTracker.lateDays().toInt()
            // serviceRunning is false because the running case already returned above. The
            // requirements check is passed as a reference so it only runs when FCM failed and
            // auto-start is on.
            backgroundConnectionAnswer(
                fcm = result,
                serviceRunning = false,
                autoStart = autoStart,
                requirementsMet = messageServiceManager::checkBackgroundConnectionRequirements,
                notificationsEnabled = notificationsAllow,
                lateDays = lateDays,
            )
        }

    /**
     * Composes readiness, the one-shot user flag, and server enablement in one
     * place, checked in the order shown.
     */
    private fun legacyMigrationAnswer(): ProviderAnswer {
        // Checks short-circuit in order, so the server gate is consulted only for a legacy install
        // whose guide has not been shown; missing user data does not block.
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

// region Answer builders (one per provider)

internal fun notificationsAnswer(readiness: NotificationReadiness, permissionRequestable: Boolean): ProviderAnswer {
    // Either item may be absent, which leads to UNKNOWN unless N1 alone is a problem.
    val n1 = readiness.item(ReadinessItemId.N1)
    val n2 = readiness.item(ReadinessItemId.N2)
    // Traces: N1 OK with N2 PROBLEM for another issue gives NOT_ELIGIBLE; N1 OK with N2 UNKNOWN
    // gives UNKNOWN; missing N1 with healthy N2 gives UNKNOWN.
    return when {
        // An N1 problem wins over any N2 state and tags the answer APP_NOTIFICATIONS_OFF.
        n1?.status == ReadinessStatus.PROBLEM -> ProviderAnswer(
            Eligibility.ELIGIBLE,
            ReadinessIssue.APP_NOTIFICATIONS_OFF,
            permissionRequestable = permissionRequestable,
        )

        // Of the N2 problems, only a disabled message category is prompted at startup.
        n2 != null && n2.status == ReadinessStatus.PROBLEM && n2.issue == ReadinessIssue.MESSAGE_CATEGORY_OFF ->
            ProviderAnswer(
                Eligibility.ELIGIBLE,
                ReadinessIssue.MESSAGE_CATEGORY_OFF,
                permissionRequestable = permissionRequestable,
            )

        // Both states known and nothing qualifies → never prompt from the fallback.
        n1 != null && n2 != null && n2.status != ReadinessStatus.UNKNOWN -> ProviderAnswer.NOT_ELIGIBLE
        else -> ProviderAnswer.UNKNOWN
    }
}

/**
 * Never yields UNKNOWN: a null call-prompt issue is treated as nothing to prompt.
 */
internal fun fullScreenAnswer(readiness: NotificationReadiness): ProviderAnswer =
    readiness.callPromptIssue()?.let { issue ->
        ProviderAnswer(Eligibility.ELIGIBLE, issue)
    } ?: ProviderAnswer.NOT_ELIGIBLE

/**
 * A successful FCM init rules the prompt out regardless of the other inputs. A pending init stays
 * undecided. A failed init or missing Play Services is eligible unless the service runs or would
 * auto-start with its requirements met.
 */
internal fun backgroundConnectionEligibility(
    fcm: FcmInitResult,
    serviceRunning: Boolean,
    autoStart: Boolean,
    requirementsMet: () -> Boolean,
): Eligibility = when (fcm) {
    is FcmInitResult.Success -> Eligibility.NOT_ELIGIBLE
    FcmInitResult.Idle, FcmInitResult.Loading -> when {
        // An already-running connection is short-circuited by the caller,
        // but report it consistently here as well.
        serviceRunning -> Eligibility.NOT_ELIGIBLE
        else -> Eligibility.UNKNOWN
    }

    is FcmInitResult.PlayServicesUnavailable, is FcmInitResult.Failure -> when {
        serviceRunning -> Eligibility.NOT_ELIGIBLE
        // && short-circuits, so requirementsMet is invoked only when autoStart is true.
        autoStart && requirementsMet() -> Eligibility.NOT_ELIGIBLE
        else -> Eligibility.ELIGIBLE
    }
}

internal fun backgroundConnectionAnswer(
    fcm: FcmInitResult,
    serviceRunning: Boolean,
    autoStart: Boolean,
    requirementsMet: () -> Boolean,
    notificationsEnabled: Boolean,
    lateDays: Int,
): ProviderAnswer {
    // The running case returns first, before eligibility or triggers are computed.
    if (serviceRunning) return ProviderAnswer.NOT_ELIGIBLE
    val eligibility = backgroundConnectionEligibility(fcm, serviceRunning, autoStart, requirementsMet)
    val triggers = buildSet {
        // FCM_UNAVAILABLE is added only for a failed init or missing Play Services that the
        // service will not cover.
        if (eligibility == Eligibility.ELIGIBLE) add(BackgroundTrigger.FCM_UNAVAILABLE)
        // Late delivery triggers on its own. For example, FCM Success with lateDays 2 gives
        // {LATE_DELIVERY} and an ELIGIBLE answer, even though FCM eligibility is NOT_ELIGIBLE.
        if (lateDays >= 2) add(BackgroundTrigger.LATE_DELIVERY)
    }
    // This check comes after the triggers are built but overrides them: with notificationsEnabled
    // false, no trigger can make the prompt eligible.
    if (!notificationsEnabled) return ProviderAnswer.NOT_ELIGIBLE
    if (triggers.isNotEmpty()) return ProviderAnswer(Eligibility.ELIGIBLE, triggers = triggers)
    // Reached only with no trigger. For example, FCM Loading with lateDays 1 gives UNKNOWN, while
    // FCM Success with lateDays 0 gives NOT_ELIGIBLE.
    return if (eligibility == Eligibility.UNKNOWN) ProviderAnswer.UNKNOWN else ProviderAnswer.NOT_ELIGIBLE
}

/**
 * The offer key is derived from the response's apkHash and url. A Forced state yields UNKNOWN
 * rather than an eligibility decision.
 */
internal fun optionalUpdateAnswer(state: UpdateCheckState): ProviderAnswer = when (state) {
    is UpdateCheckState.Optional -> ProviderAnswer(
        Eligibility.ELIGIBLE,
        offerKey = updateOfferKey(state.response.apkHash, state.response.url),
    )

    is UpdateCheckState.Forced -> ProviderAnswer.UNKNOWN
    UpdateCheckState.NoUpdate -> ProviderAnswer.NOT_ELIGIBLE
    UpdateCheckState.Unknown -> ProviderAnswer.UNKNOWN
}

// endregion
