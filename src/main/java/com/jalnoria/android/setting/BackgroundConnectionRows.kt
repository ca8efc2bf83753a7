package com.jalnoria.android.setting

import androidx.annotation.StringRes
import com.jalnoria.android.base.notification.OemBrand
import com.jalnoria.android.chat.R

/** The generic (non-vendor) rows. */
val GENERIC_ROWS = setOf(
    BgRow.BACKGROUND_RESTRICTION,
    BgRow.BATTERY_OPTIMIZATION,
    BgRow.DATA_SAVER,
    BgRow.EXACT_ALARM,
)

/** vivo's direct rows are used only when both of its targets can be opened. */
fun isVivoDirectRows(
    brand: OemBrand,
    canOpenAutoStart: Boolean,
    canOpenBackgroundActivity: Boolean,
): Boolean = brand == OemBrand.VIVO && canOpenAutoStart && canOpenBackgroundActivity

/**
 * Whether the vendor guide row is shown: always for the listed vendors, and for vivo
 * only when its direct rows are not both available.
 */
fun showVendorGuide(brand: OemBrand, vivoDirect: Boolean): Boolean = when (brand) {
    // These vendors get the guide even when they have no direct rows.
    OemBrand.HUAWEI, OemBrand.HONOR, OemBrand.OPPO, OemBrand.MEIZU, OemBrand.OTHER_VENDOR -> true
    // Shows the guide for vivo when either direct target cannot be opened, including when one
    // direct row is already shown.
    OemBrand.VIVO -> !vivoDirect
    else -> false
}

/**
 * The vendor section for a brand; rows whose targets cannot be opened on this device are left out.
 */
private fun vendorRows(brand: OemBrand, flags: BgRowFlags): List<BgRow> {
    // Direct rows always go AUTO_START first, then the brand's background row. Other brands get
    // none.
    val direct = when (brand) {
        OemBrand.VIVO -> buildList {
            if (flags.canOpenAutoStart) add(BgRow.AUTO_START)
            if (flags.canOpenBackgroundActivity) add(BgRow.BACKGROUND_POWER)
        }
        OemBrand.XIAOMI -> buildList {
            if (flags.canOpenAutoStart) add(BgRow.AUTO_START)
            if (flags.canOpenBackgroundActivity) add(BgRow.BACKGROUND_ACTIVITY)
        }
        else -> emptyList()
    }
    val guide = buildList {
        val vivoDirect = isVivoDirectRows(brand, flags.canOpenAutoStart, flags.canOpenBackgroundActivity)
        if (showVendorGuide(brand, vivoDirect)) add(BgRow.VENDOR_GUIDE)
    }
    // The guide row, when present, is always last in the vendor section.
    return direct + guide
}

/** The background section in render order: generic rows first, then the vendor rows. */
fun backgroundRowOrder(brand: OemBrand, flags: BgRowFlags): List<BgRow> = buildList {
    // Battery optimization and data saver rows are always present; the other two generic rows
    // depend on flags.
    if (flags.showBackgroundRestriction) add(BgRow.BACKGROUND_RESTRICTION)
    add(BgRow.BATTERY_OPTIMIZATION)
    add(BgRow.DATA_SAVER)
    if (flags.exactAlarmApplicable) add(BgRow.EXACT_ALARM)
    addAll(vendorRows(brand, flags))
}

/**
 * Only vendor rows get hints; AUTO_START on a brand other than vivo or xiaomi gets none.
 */
fun hintFor(row: BgRow, brand: OemBrand): BgHint? = when (row) {
    BgRow.AUTO_START -> when (brand) {
        OemBrand.VIVO -> BgHint(R.string.background_hint_auto_start_vivo)
        OemBrand.XIAOMI -> BgHint(R.string.background_hint_auto_start_xiaomi, true)
        else -> null
    }
    BgRow.BACKGROUND_POWER -> BgHint(R.string.background_power_hint_vivo)
    BgRow.BACKGROUND_ACTIVITY -> BgHint(R.string.background_hint_power_policy_xiaomi)
    BgRow.VENDOR_GUIDE -> BgHint(R.string.background_hint_vendor_guide)
    else -> null
}

@StringRes
fun titleFor(row: BgRow): Int = when (row) {
    BgRow.BACKGROUND_RESTRICTION -> R.string.background_restriction_check
    BgRow.BATTERY_OPTIMIZATION -> R.string.battery_optimization_check
    BgRow.DATA_SAVER -> R.string.data_saver_check
    BgRow.EXACT_ALARM -> R.string.exact_alarm_check
    BgRow.AUTO_START -> R.string.auto_start_check
    BgRow.BACKGROUND_POWER -> R.string.background_power_check
    BgRow.BACKGROUND_ACTIVITY -> R.string.background_activity_check
    BgRow.VENDOR_GUIDE -> R.string.background_vendor_settings
}

/**
 * The status string for a generic row, derived from the check state.
 * Vendor rows carry no status.
 */
fun statusOf(row: BgRow, state: BgCheckState): BgStatus = when (row) {
    BgRow.BACKGROUND_RESTRICTION -> if (state.isBackgroundRestricted) {
        BgStatus(R.string.background_restriction_restricted, true)
    } else {
        BgStatus(R.string.background_restriction_unrestricted, false)
    }
    BgRow.BATTERY_OPTIMIZATION -> if (state.isIgnoringBatteryOpt) {
        BgStatus(R.string.battery_optimization_ignored, false)
    } else {
        BgStatus(R.string.battery_optimization_not_ignored, true)
    }
    BgRow.DATA_SAVER -> if (state.isDataSaverRestricted) {
        BgStatus(R.string.data_saver_restricted, true)
    } else {
        BgStatus(R.string.data_saver_unrestricted, false)
    }
    // Any state other than Granted, including NotApplicable, shows as not granted with the warning
    // flag.
    BgRow.EXACT_ALARM -> if (state.exactAlarmState == ExactAlarmState.Granted) {
        BgStatus(R.string.exact_alarm_granted, false)
    } else {
        BgStatus(R.string.exact_alarm_not_granted, true)
    }
    // Vendor rows have no status text and are never flagged.
    BgRow.AUTO_START,
    BgRow.BACKGROUND_POWER,
    BgRow.BACKGROUND_ACTIVITY,
    BgRow.VENDOR_GUIDE,
    -> BgStatus(null, false)
}

/** First failing generic requirement, or null when all of them pass. */
fun firstFailingRequirement(state: BgCheckState): BgRequirement? = when {
    // When several requirements fail, this order picks the one reported: restriction, then
    // battery, then data saver. Exact alarm is never checked.
    state.isBackgroundRestricted -> BgRequirement.BACKGROUND_RESTRICTION
    !state.isIgnoringBatteryOpt -> BgRequirement.BATTERY_OPTIMIZATION
    state.isDataSaverRestricted -> BgRequirement.DATA_SAVER
    else -> null
}

/**
 * What the page does for the current check: auto-enable when started from the switch and
 * nothing fails, highlight the failing requirement, otherwise [ReturnAction.None].
 */
fun returnAction(
    startedFromSwitch: Boolean,
    alreadyOn: Boolean,
    failing: BgRequirement?,
): ReturnAction = when {
    // Returns None whenever the page was not started from the switch or the switch is already on,
    // even if a requirement fails.
    !startedFromSwitch || alreadyOn -> ReturnAction.None
    failing == null -> ReturnAction.AutoEnable
    else -> ReturnAction.Highlight(failing)
}
