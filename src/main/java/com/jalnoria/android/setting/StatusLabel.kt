/*
 * Nine status labels: ON, OFF and seven more specific states.
 */
package com.jalnoria.android.setting

enum class StatusLabel {
    ON,
    OFF,
    NO_BANNER,
    LOCK_HIDDEN,
    SILENT,
    NEEDS_CHECK,
    DND_BLOCKED,
    NEEDS_FULL_SCREEN,
    NEEDS_CONNECTION,
}
