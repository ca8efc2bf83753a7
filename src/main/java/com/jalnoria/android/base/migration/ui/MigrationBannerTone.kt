package com.jalnoria.android.base.migration.ui

/**
 * Picks the banner text color. Only WARNING also applies it to the icon.
 */
enum class MigrationBannerTone {
    /** Secondary text color. */
    INFO,

    /** Caution text color. */
    WARNING,
}
