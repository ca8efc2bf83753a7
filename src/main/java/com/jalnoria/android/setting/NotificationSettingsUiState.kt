package com.jalnoria.android.setting

import com.jalnoria.android.base.notification.CategoryLevel
import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.NotificationReadiness
import com.jalnoria.android.base.notification.OemBrand
import com.jalnoria.android.base.notification.ReadinessIssue
import com.jalnoria.android.base.notification.ReadinessItem
import com.jalnoria.android.base.notification.ReadinessItemId
import com.jalnoria.android.base.notification.ReadinessStatus
import com.jalnoria.android.chat.util.CriticalAlertBypass

/**
 * Pure derivation of the notification settings page state; no Context/PackageManager access so it
 * is unit-testable on the plain JVM.
 */
class NotificationSettingsUiState(
    /** Fresh readiness snapshot. */
    readiness: NotificationReadiness,
    /** Build.VERSION.SDK_INT, injected so the pre-U fallback is testable. */
    sdkInt: Int,
    /** Whether the user has granted Do-Not-Disturb access. */
    dndAccessGranted: Boolean,
    /** State of the critical channel's Do-Not-Disturb bypass. */
    bypass: CriticalAlertBypass,
    /** Whether the background-connection foreground service is running right now. */
    backgroundConnectionRunning: Boolean = true,
    /** Whether the OEM popup setting can be opened directly instead of through the guide. */
    oemPopupDirect: Boolean = false,
) {

    val oemBrand: OemBrand = readiness.oemBrand
    val dndAccessGranted: Boolean = dndAccessGranted

    /**
     * Assigned in the init block below, which must stay after appNotificationsStatus: Kotlin runs
     * initializers in textual order, so an earlier init would read null there and leave the banner
     * hidden.
     */
    val showBanner: Boolean
    /** N1 status; null when the item is absent. */
    private val appNotificationsStatus = readiness.item(ReadinessItemId.N1)?.status

    /**
     * Every later property that reads showBanner relies on this block running first.
     */
    init {
        // The whole app being muted is shown as a page-level banner and hides the group it would
        // otherwise contradict.
        showBanner = appNotificationsStatus == ReadinessStatus.PROBLEM
    }

    /** Hidden (not disabled) while the app is muted. */
    val showAppNotificationsGroup: Boolean = !showBanner

    /**
     * Green only on an OK N1 item and only for brands outside [OVERVIEW_HINT_BRANDS], whose
     * app-level switch alone is not taken as proof.
     */
    val appNotificationsOn: Boolean = appNotificationsStatus == ReadinessStatus.OK &&
            oemBrand !in OVERVIEW_HINT_BRANDS

    /** Message category level. */
    val messageLevel: CategoryLevel = readiness.getMessageLevel()

    /** Call category level. */
    val callLevel: CategoryLevel = readiness.getCallLevel()

    /** C2 — full-screen incoming call; only read from API 34 on. */
    val fullScreenItem: ReadinessItem? = if (sdkInt >= API_U) readiness.item(ReadinessItemId.C2) else null

    /** C3 — the OEM popup item; null when absent. */
    val oemPopupItem: ReadinessItem? = readiness.item(ReadinessItemId.C3)

    /** Whether the popup row opens the guide rather than the setting itself; never on Xiaomi. */
    val oemPopupOpensGuide: Boolean = oemPopupItem != null && oemBrand != OemBrand.XIAOMI && !oemPopupDirect

    /** Xiaomi popup hint, shown whenever the popup item exists on Xiaomi. */
    val showXiaomiPopupHint: Boolean = oemPopupItem != null && oemBrand == OemBrand.XIAOMI

    /** Overview-list hint for the brands in [OVERVIEW_HINT_BRANDS], shown only while the app isn't muted. */
    val showOverviewHint: Boolean = oemBrand in OVERVIEW_HINT_BRANDS && !showBanner

    /** Vivo popup hint, shown when the popup item exists and the setting opens directly. */
    val showVivoPopupHint: Boolean = oemPopupItem != null && oemBrand == OemBrand.VIVO && oemPopupDirect

    /** Lock-screen note shown on Xiaomi only. */
    val showXiaomiLockScreenNote: Boolean = oemBrand == OemBrand.XIAOMI

    /** A6 — the background-connection toggle. Reflects the foreground service itself. */
    val backgroundConnectionOn: Boolean = backgroundConnectionRunning

    /** Set when Do-Not-Disturb access is granted but the background connection is not running. */
    val backgroundConnectionWarning: Boolean = dndAccessGranted && !backgroundConnectionRunning

    /** Do-Not-Disturb fix: the access list once granted, the access request otherwise. */
    val dndFix: NotificationFix = if (dndAccessGranted) NotificationFix.DND_ACCESS_LIST else NotificationFix.DND_ACCESS

    /** Android 14 full-screen interface denied. */
    private val fullScreenDenied = fullScreenItem?.status == ReadinessStatus.PROBLEM

    /** The critical-category row's status, see [readCriticalCategory]. */
    val criticalCategoryStatus: SettingStatus = readCriticalCategory(
        appNotificationsOff = showBanner,
        criticalItem = readiness.item(ReadinessItemId.A1),
        bypass = bypass,
        channelsExist = sdkInt >= API_O,
        vendorSwitchesReadable = oemBrand.vendorAlertSwitchesReadable,
    )

    /**
     * The DND/critical row's status over the full critical path. Ladder, worst first:
     *  1. Do-Not-Disturb access not granted → [StatusLabel.OFF],
     *  2. a warning from the critical category → that status,
     *  3. full-screen interface denied (API 34) → [StatusLabel.NEEDS_FULL_SCREEN],
     *  4. background-connection service down → [StatusLabel.NEEDS_CONNECTION],
     * and green only when the A1 item is OK as well.
     */
    val criticalSummary: SettingStatus = when {
        // Missing Do-Not-Disturb access outranks everything, including an app-wide mute reported
        // by the critical category.
        !dndAccessGranted -> SettingStatus(StatusLabel.OFF)
        criticalCategoryStatus.warning -> criticalCategoryStatus
        fullScreenDenied -> SettingStatus.problem(StatusLabel.NEEDS_FULL_SCREEN)
        !backgroundConnectionRunning -> SettingStatus.problem(StatusLabel.NEEDS_CONNECTION)
        // A missing or non-OK A1 item yields no status at all, neither a warning nor green.
        readiness.item(ReadinessItemId.A1)?.status != ReadinessStatus.OK -> SettingStatus.NONE
        else -> SettingStatus.on()
    }

    /**
     * Relies on fullScreenDenied already being initialized, so it must stay declared above this
     * line.
     */
    val callSummary: SettingStatus = summarizeCall(callLevel, fullScreenDenied)

    private companion object {
        /** Android 8.0: notification channels exist. */
        const val API_O = 26

        /** Android 14: the full-screen interface permission item is read. */
        const val API_U = 34

        /** Label for a category level that is a problem; null for levels that are not. */
        fun categoryProblem(level: CategoryLevel): StatusLabel? = when (level) {
            // An exhaustive when expression over the enum, so a new CategoryLevel fails to compile
            // until it is classified here.
            CategoryLevel.OFF -> StatusLabel.OFF
            CategoryLevel.NO_BANNER -> StatusLabel.NO_BANNER
            CategoryLevel.LOCK_HIDDEN -> StatusLabel.LOCK_HIDDEN
            CategoryLevel.SILENT -> StatusLabel.SILENT
            CategoryLevel.NEEDS_CHECK -> StatusLabel.NEEDS_CHECK
            // UNKNOWN counts as no problem, so an unread level never raises a warning.
            CategoryLevel.ON, CategoryLevel.CONFIRMED, CategoryLevel.UNKNOWN, CategoryLevel.TESTED_OK -> null
        }

        /**
         * The call group's single worst status: a category problem outranks the full-screen
         * denial; otherwise green only for [CategoryLevel.ON].
         */
        fun summarizeCall(callLevel: CategoryLevel, fullScreenDenied: Boolean): SettingStatus {
            // For example, SILENT with full-screen denied yields SILENT, not NEEDS_FULL_SCREEN.
            categoryProblem(callLevel)?.let { return SettingStatus.problem(it) }
            if (fullScreenDenied) return SettingStatus.problem(StatusLabel.NEEDS_FULL_SCREEN)
            // CONFIRMED, TESTED_OK and UNKNOWN yield NONE here, so only ON turns the call group
            // green.
            return if (callLevel == CategoryLevel.ON) SettingStatus.on() else SettingStatus.NONE
        }

        /**
         * The critical-category ladder (pure, directly testable). App-wide mute outranks
         * everything, then the A1 item's issue and status, then the Do-Not-Disturb bypass.
         */
        fun readCriticalCategory(
            appNotificationsOff: Boolean,
            criticalItem: ReadinessItem?,
            bypass: CriticalAlertBypass,
            channelsExist: Boolean,
            vendorSwitchesReadable: Boolean,
        ): SettingStatus {
            // An app-wide mute reads as OFF whatever the A1 item or bypass says.
            if (appNotificationsOff) return SettingStatus.problem(StatusLabel.OFF)
            // The specific A1 issues are checked before the generic PROBLEM status, so their
            // labels win over NO_BANNER.
            if (criticalItem?.issue == ReadinessIssue.CRITICAL_CATEGORY_OFF) {
                return SettingStatus.problem(StatusLabel.OFF)
            }
            if (criticalItem?.issue == ReadinessIssue.CRITICAL_CATEGORY_LOCK_HIDDEN) {
                return SettingStatus.problem(StatusLabel.LOCK_HIDDEN)
            }
            if (criticalItem?.issue == ReadinessIssue.CRITICAL_CATEGORY_NEVER_SET) {
                return SettingStatus.problem(StatusLabel.NEEDS_CHECK)
            }
            // Any other A1 problem, or none known, falls back to NO_BANNER.
            if (criticalItem?.status == ReadinessStatus.PROBLEM) return SettingStatus.problem(StatusLabel.NO_BANNER)
            // The bypass only matters once the A1 item itself has no problem.
            if (bypass == CriticalAlertBypass.NEEDS_USER_ACTION) return SettingStatus.problem(StatusLabel.DND_BLOCKED)
            // Green needs an OK item, an enabled bypass where channels exist, and readable vendor switches.
            if (criticalItem?.status == ReadinessStatus.OK &&
                (!channelsExist || bypass == CriticalAlertBypass.ENABLED) && vendorSwitchesReadable
            ) {
                // Before API 26 the bypass state is ignored; a null A1 item is never green.
                return SettingStatus.on()
            }
            // Neither warning nor green, for example an OK item with unreadable vendor switches.
            return SettingStatus.NONE
        }
    }
}
