package com.jalnoria.android.startup.prompt

import com.jalnoria.android.base.notification.NotificationReadiness
import com.jalnoria.android.base.notification.ReadinessIssue
import com.jalnoria.android.base.notification.ReadinessItem
import com.jalnoria.android.base.notification.ReadinessItemId
import com.jalnoria.android.base.notification.ReadinessStatus
import com.jalnoria.android.push.FcmInitResult

// region Answer builders (one per provider)

internal fun notificationsAnswer(readiness: NotificationReadiness, permissionRequestable: Boolean): ProviderAnswer {
    // A missing item (null) counts as not known yet. It is not treated as a passing state.
    val n1 = readiness.item(ReadinessItemId.N1)
    val n2 = readiness.item(ReadinessItemId.N2)
    return when {
        // App-level notifications being off outranks any category problem.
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
 * Absence of a call prompt issue is final: this provider never answers UNKNOWN.
 */
internal fun fullScreenAnswer(readiness: NotificationReadiness): ProviderAnswer =
    readiness.callPromptIssue()?.let { issue ->
        ProviderAnswer(Eligibility.ELIGIBLE, issue)
    } ?: ProviderAnswer.NOT_ELIGIBLE

internal fun backgroundConnectionEligibility(
    fcm: FcmInitResult,
    serviceRunning: Boolean,
    autoStart: Boolean,
    requirementsMet: () -> Boolean,
): Eligibility = when (fcm) {
    is FcmInitResult.Success -> Eligibility.NOT_ELIGIBLE
    // While FCM is still initialising, the need for a fallback cannot be judged yet.
    FcmInitResult.Idle, FcmInitResult.Loading -> when {
        // An already-running connection is short-circuited by the caller,
        // but report it consistently here as well.
        serviceRunning -> Eligibility.NOT_ELIGIBLE
        else -> Eligibility.UNKNOWN
    }

    is FcmInitResult.PlayServicesUnavailable, is FcmInitResult.Failure -> when {
        serviceRunning -> Eligibility.NOT_ELIGIBLE
        // requirementsMet is only invoked when autoStart is true.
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
    // A running service suppresses both triggers, including late delivery.
    if (serviceRunning) return ProviderAnswer.NOT_ELIGIBLE
    val eligibility = backgroundConnectionEligibility(fcm, serviceRunning, autoStart, requirementsMet)
    val triggers = buildSet {
        if (eligibility == Eligibility.ELIGIBLE) add(BackgroundTrigger.FCM_UNAVAILABLE)
        // For example, lateDays of 1 adds nothing, while 2 adds LATE_DELIVERY even while FCM is
        // loading.
        if (lateDays >= 2) add(BackgroundTrigger.LATE_DELIVERY)
    }
    // The triggers, and so requirementsMet, are evaluated before this check. Disabled
    // notifications override any trigger.
    if (!notificationsEnabled) return ProviderAnswer.NOT_ELIGIBLE
    if (triggers.isNotEmpty()) return ProviderAnswer(Eligibility.ELIGIBLE, backgroundTriggers = triggers)
    // With no trigger, a still-undecided FCM state stays UNKNOWN. A decided state resolves to
    // NOT_ELIGIBLE.
    return if (eligibility == Eligibility.UNKNOWN) ProviderAnswer.UNKNOWN else ProviderAnswer.NOT_ELIGIBLE
}

internal fun optionalUpdateAnswer(state: UpdateCheckState): ProviderAnswer = when (state) {
    is UpdateCheckState.Optional -> ProviderAnswer(
        Eligibility.ELIGIBLE,
        updateOfferKey = updateOfferKey(state.response.apkHash, state.response.url),
    )

    is UpdateCheckState.Forced -> ProviderAnswer.UNKNOWN
    UpdateCheckState.NoUpdate -> ProviderAnswer.NOT_ELIGIBLE
    UpdateCheckState.Unknown -> ProviderAnswer.UNKNOWN
}

// endregion
