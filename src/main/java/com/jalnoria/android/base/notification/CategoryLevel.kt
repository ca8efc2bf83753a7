package com.jalnoria.android.base.notification

/**
 * Per-category health, combining the user's channel settings ([ON] / [OFF] / [NO_BANNER] /
 * [LOCK_HIDDEN]) with delivery evidence ([SILENT] / [NEEDS_CHECK] / [UNKNOWN] /
 * [CONFIRMED] / [TESTED_OK]).
 */
enum class CategoryLevel {
    /** Fully enabled. */
    ON,
    /** The channel is switched off. */
    OFF,
    /** The channel shows no banner. */
    NO_BANNER,
    /** The channel is hidden on the lockscreen. */
    LOCK_HIDDEN,
    /** Notifications of this category were not seen. */
    SILENT,
    /** Cannot be confirmed and needs a manual check. */
    NEEDS_CHECK,
    /** Not checked. */
    UNKNOWN,
    /** Delivery was confirmed by a real notification. */
    CONFIRMED,
    /** The category self-test proved delivery. */
    TESTED_OK,
}
