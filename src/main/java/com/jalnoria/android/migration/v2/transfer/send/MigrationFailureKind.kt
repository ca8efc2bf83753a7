/*
 * Maps each way a migration send can fail to what the result page shows: an icon tone, a title
 * string and a reason string. Each property is a when over the enum. reasonRes has no else branch,
 * so a new kind will not compile until it gets its own reason. tone and titleRes fall back to
 * else, so a new kind silently gets ERROR and the failed title. Kinds that block the migration or
 * call for an update render as warnings; the rest render as errors.
 */
package com.jalnoria.android.migration.v2.transfer.send

import com.jalnoria.android.R
import com.jalnoria.android.migration.ui.component.MigrationResultTone

/**
 * 迁移发送失败的归类，由结果页渲染。
 * - tone：结果页图标色调，见 [MigrationResultTone]。
 * - titleRes/reasonRes：结果页标题/说明文案（R.string）。
 */
enum class MigrationFailureKind {
    CONNECTION,
    FOREGROUND,
    DEVICE,
    INTEGRITY,
    READ,
    SOURCE,
    SWITCH,
    UNKNOWN,
    TARGET_NOT_EMPTY,
    HANDOFF_DISABLED,
    LOCKED,
    PEER_CANCELLED,
    EXPIRED,
    PEER_TIMEOUT,
    UPDATE_NEEDED,
    PEER_UPDATE_NEEDED,
    DESKTOP_NOT_CONNECTED,
    PAIR_TOKEN,
    STORAGE_FULL,
    RECEIVER_UPDATE_NEEDED,  // 接收端版本过低，需更新
    ;

    /**
     * Nine kinds give WARNING, and they are exactly the nine that get the blocked or update title
     * below; every other kind, UNKNOWN included, gives ERROR.
     */
    val tone: MigrationResultTone
        get() = when (this) {
            TARGET_NOT_EMPTY, HANDOFF_DISABLED -> MigrationResultTone.WARNING
            LOCKED, PEER_CANCELLED -> MigrationResultTone.WARNING
            UPDATE_NEEDED, PEER_UPDATE_NEEDED -> MigrationResultTone.WARNING
            DESKTOP_NOT_CONNECTED -> MigrationResultTone.WARNING
            PAIR_TOKEN -> MigrationResultTone.WARNING
            RECEIVER_UPDATE_NEEDED -> MigrationResultTone.WARNING
            else -> MigrationResultTone.ERROR
        }

    /**
     * Three title groups: blocked (six kinds), update (three kinds), and the failed title for the
     * remaining eleven.
     */
    val titleRes: Int
        get() = when (this) {
            TARGET_NOT_EMPTY, HANDOFF_DISABLED, LOCKED, PEER_CANCELLED, DESKTOP_NOT_CONNECTED, PAIR_TOKEN -> R.string.migration_p3_blocked_title
            UPDATE_NEEDED, PEER_UPDATE_NEEDED, RECEIVER_UPDATE_NEEDED -> R.string.migration_m3_title
            else -> R.string.migration_p3_failed_title
        }

    /**
     * Both UPDATE_NEEDED and RECEIVER_UPDATE_NEEDED use m3 texts, but with different bodies: the
     * receiver one uses the new-device variant, and PEER_UPDATE_NEEDED uses a desktop update
     * reason instead.
     */
    val reasonRes: Int
        get() = when (this) {
            TARGET_NOT_EMPTY -> R.string.migration_p3_reason_target_not_empty
            HANDOFF_DISABLED -> R.string.migration_p3_reason_handoff_disabled
            LOCKED -> R.string.migration_r2_locked
            PEER_CANCELLED -> R.string.migration_r2_desktop_cancelled
            UPDATE_NEEDED -> R.string.migration_m3_body
            PEER_UPDATE_NEEDED -> R.string.migration_p3_reason_update_desktop
            DESKTOP_NOT_CONNECTED -> R.string.migration_p3_reason_desktop_not_connected
            PAIR_TOKEN -> R.string.migration_p3_reason_pair_token
            RECEIVER_UPDATE_NEEDED -> R.string.migration_m3_body_new_device
            CONNECTION -> R.string.migration_p3_reason_conn
            FOREGROUND -> R.string.migration_p3_reason_fg
            DEVICE -> R.string.migration_p3_reason_device
            INTEGRITY -> R.string.migration_p3_reason_integrity
            READ -> R.string.migration_p3_reason_read
            SOURCE -> R.string.migration_p3_reason_source
            SWITCH -> R.string.migration_p3_reason_switch
            UNKNOWN -> R.string.migration_p3_reason_unknown
            EXPIRED -> R.string.migration_p3_reason_expired
            PEER_TIMEOUT -> R.string.migration_p3_reason_peer_timeout
            STORAGE_FULL -> R.string.migration_p3_reason_storage_full
        }

    /**
     * True for TARGET_NOT_EMPTY alone; every other kind returns false.
     */
    val namesApp: Boolean
        get() = this == TARGET_NOT_EMPTY
}
