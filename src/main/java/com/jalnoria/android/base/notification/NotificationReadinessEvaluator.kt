package com.jalnoria.android.base.notification

/**
 * The pure pass/fail function: given a snapshot of OS state ([ReadinessInput]) it
 * computes every readiness item. No Android dependencies, so it can be unit-tested
 * with plain JUnit.
 *
 * Thresholds:
 *  - importance NONE (0) => the user turned the channel off
 *  - importance below HIGH (4) => no banner
 *  - lockscreen visibility PRIVATE (0) is fine; only SECRET (-1) hides a message
 *  - "never set" => never configured; only judged where [neverSetApplies] holds
 */
object NotificationReadinessEvaluator {

    // Android's importance constants (mirrored so the policy stays unit-testable
    // off-device, without depending on NotificationManager values at runtime).
    private const val IMPORTANCE_UNSPECIFIED = -1000
    private const val IMPORTANCE_NONE = 0
    private const val IMPORTANCE_HIGH = 4 // heads-up
    private const val LOCKSCREEN_SECRET = -1
    private const val API_O = 26 // Build.VERSION_CODES.O — channels exist
    private const val API_U = 34 // Build.VERSION_CODES.UPSIDE_DOWN_CAKE — full-screen permission

    /**
     * Items are added in a fixed order: N1, N2, C1, C2, then C3 if present, then A1. The list
     * therefore holds 5 or 6 entries depending on the brand.
     */
    fun evaluate(input: ReadinessInput): NotificationReadiness {
        val items = mutableListOf<ReadinessItem>()
        items += evaluateN1(input)
        items += evaluateN2(input)
        items += evaluateC1(input)
        items += evaluateC2(input)
        // For brands outside the China OEM set, C3 is left out entirely rather than being reported
        // as OK.
        evaluateC3(input)?.let { items += it }
        items += evaluateA1(input)
        return NotificationReadiness(
            items = items,
            oemBrand = input.oemBrand,
            testResults = input.testResults,
        )
    }

    // ---- N1: app notification permission (POST_NOTIFICATIONS + master switch) ----
    private fun evaluateN1(input: ReadinessInput): ReadinessItem =
        if (input.postNotificationsGranted && input.appNotificationsEnabled) {
            ReadinessItem(ReadinessItemId.N1, ReadinessStatus.OK)
        } else {
            ReadinessItem(ReadinessItemId.N1, ReadinessStatus.PROBLEM, ReadinessIssue.APP_NOTIFICATIONS_OFF)
        }

    // ---- N2: message-notification channel ----
    private fun evaluateN2(input: ReadinessInput): ReadinessItem =
        evaluateCategory(
            itemId = ReadinessItemId.N2,
            sdkInt = input.sdkInt,
            channel = input.messageChannel,
            groupBlocked = input.messageGroupBlocked,
            offIssue = ReadinessIssue.MESSAGE_CATEGORY_OFF,
            noBannerIssue = ReadinessIssue.MESSAGE_CATEGORY_NO_BANNER,
            lockHiddenIssue = ReadinessIssue.MESSAGE_CATEGORY_LOCK_HIDDEN,
            silentIssue = ReadinessIssue.MESSAGE_CATEGORY_SILENT,
            neverSetIssue = ReadinessIssue.MESSAGE_CATEGORY_NEVER_SET.takeIf {
                // This id is matched against seenCategories and is the same string the provider
                // uses as the channel id. The two must stay in step.
                neverSetApplies(input, "MESSAGE")
            },
        )

    // ---- C1: call-notification channel ----
    private fun evaluateC1(input: ReadinessInput): ReadinessItem =
        evaluateCategory(
            itemId = ReadinessItemId.C1,
            sdkInt = input.sdkInt,
            channel = input.callChannel,
            groupBlocked = false,
            offIssue = ReadinessIssue.CALL_CATEGORY_OFF,
            noBannerIssue = ReadinessIssue.CALL_CATEGORY_NO_BANNER,
            lockHiddenIssue = ReadinessIssue.CALL_CATEGORY_LOCK_HIDDEN,
            silentIssue = null, // silence is not judged for calls
            neverSetIssue = ReadinessIssue.CALL_CATEGORY_NEVER_SET.takeIf {
                neverSetApplies(input, "CALL")
            },
        )

    /**
     * Shared channel rules for N2 / C1. A blocked group or a missing channel counts
     * as off; an unspecified importance gives UNKNOWN.
     */
    private fun evaluateCategory(
        itemId: ReadinessItemId,
        sdkInt: Int,
        channel: ChannelReading?,
        groupBlocked: Boolean,
        offIssue: ReadinessIssue,
        noBannerIssue: ReadinessIssue,
        lockHiddenIssue: ReadinessIssue,
        silentIssue: ReadinessIssue?,
        neverSetIssue: ReadinessIssue?,
    ): ReadinessItem {
        // Before API 26 there are no channels — nothing to diagnose, treat as fine.
        if (sdkInt < API_O) return ReadinessItem(itemId, ReadinessStatus.OK)

        // A blocked group forces the channel off regardless of its own importance.
        if (groupBlocked || channel == null) {
            // A channel that was never created, or was deleted, reads as null and is reported as
            // off.
            return ReadinessItem(itemId, ReadinessStatus.PROBLEM, offIssue)
        }
        // This check must come before the when block. Otherwise -1000 would satisfy importance < 4
        // and be misreported as no banner.
        if (channel.importance == IMPORTANCE_UNSPECIFIED) {
            return ReadinessItem(itemId, ReadinessStatus.UNKNOWN)
        }
        // The first matching branch wins. For example, importance 2 with SECRET visibility reports
        // only the no-banner issue.
        return when {
            channel.importance == IMPORTANCE_NONE ->
                ReadinessItem(itemId, ReadinessStatus.PROBLEM, offIssue)
            // Importance values 1 to 3 still post a notification but never show a heads-up banner.
            channel.importance < IMPORTANCE_HIGH ->
                ReadinessItem(itemId, ReadinessStatus.PROBLEM, noBannerIssue)
            channel.lockscreenVisibility == LOCKSCREEN_SECRET ->
                ReadinessItem(itemId, ReadinessStatus.PROBLEM, lockHiddenIssue)
            // A silent channel is judged only when the caller supplies a silentIssue. C1 passes
            // null.
            silentIssue != null && !channel.hasSound ->
                ReadinessItem(itemId, ReadinessStatus.PROBLEM, silentIssue)
            // Never-set is only judged where neverSetApplies holds.
            neverSetIssue != null && !channel.userSetImportance ->
                ReadinessItem(itemId, ReadinessStatus.PROBLEM, neverSetIssue)
            else -> ReadinessItem(itemId, ReadinessStatus.OK)
        }
    }

    // ---- A1: critical-alert channel (CRITICAL_ALERT_V2) ----
    // Built in-place because a missing channel is UNKNOWN here, whereas
    // evaluateCategory reports a missing channel as off.
    private fun evaluateA1(input: ReadinessInput): ReadinessItem {
        if (input.sdkInt < API_O) return ReadinessItem(ReadinessItemId.A1, ReadinessStatus.OK)
        val channel = input.criticalChannel
            ?: return ReadinessItem(ReadinessItemId.A1, ReadinessStatus.UNKNOWN)
        if (channel.importance == IMPORTANCE_UNSPECIFIED) {
            return ReadinessItem(ReadinessItemId.A1, ReadinessStatus.UNKNOWN)
        }
        val issue = when {
            channel.importance == IMPORTANCE_NONE -> ReadinessIssue.CRITICAL_CATEGORY_OFF
            channel.importance < IMPORTANCE_HIGH -> ReadinessIssue.CRITICAL_CATEGORY_LOW_IMPORTANCE
            channel.lockscreenVisibility == LOCKSCREEN_SECRET -> ReadinessIssue.CRITICAL_CATEGORY_LOCK_HIDDEN
            // Critical alerts have no silent check; a soundless channel that passes the earlier
            // rules is OK.
            neverSetApplies(input, "CRITICAL_ALERT_V2") && !channel.userSetImportance ->
                ReadinessIssue.CRITICAL_CATEGORY_NEVER_SET
            else -> null
        }
        return if (issue == null) {
            ReadinessItem(ReadinessItemId.A1, ReadinessStatus.OK)
        } else {
            ReadinessItem(ReadinessItemId.A1, ReadinessStatus.PROBLEM, issue)
        }
    }

    /**
     * "Never set by the user" only matters on Xiaomi, and only for categories that
     * are not yet in the seen-category list.
     */
    private fun neverSetApplies(input: ReadinessInput, categoryId: String): Boolean =
        input.oemBrand == OemBrand.XIAOMI && categoryId !in input.seenCategories

    // ---- C2: full-screen intent (FSI) permission, Android 14+ ----
    private fun evaluateC2(input: ReadinessInput): ReadinessItem =
        if (input.sdkInt < API_U || input.canUseFullScreenIntent != false) {
            ReadinessItem(ReadinessItemId.C2, ReadinessStatus.OK)
        } else {
            ReadinessItem(ReadinessItemId.C2, ReadinessStatus.PROBLEM, ReadinessIssue.FULL_SCREEN_DENIED)
        }

    // ---- C3: OEM popup check, China OEM brands only, judged from the call test outcome ----
    private fun evaluateC3(input: ReadinessInput): ReadinessItem? {
        if (!input.oemBrand.isChinaOem()) return null
        // No call test result yet gives null, which maps to UNKNOWN.
        val status = when (input.testResults.call?.outcome) {
            NotificationTestOutcome.OK -> ReadinessStatus.OK
            NotificationTestOutcome.FAIL -> ReadinessStatus.PROBLEM
            null -> ReadinessStatus.UNKNOWN
        }
        // The OEM popup issue is attached for both PROBLEM and UNKNOWN, so the user is pointed to
        // it until a call test passes.
        return ReadinessItem(
            id = ReadinessItemId.C3,
            status = status,
            issue = if (status != ReadinessStatus.OK) ReadinessIssue.OEM_POPUP_CHECK else null,
        )
    }
}
