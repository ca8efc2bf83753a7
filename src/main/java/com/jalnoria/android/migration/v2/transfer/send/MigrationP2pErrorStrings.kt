/*
 * Turns a free-form failure reason into a MigrationFailureKind by substring checks. The checks
 * combine wire codes from MigrationRejectReason, codes from the client MigrationError and literal
 * tokens. Because matching uses contains, a reason holding tokens from two branches lands in the
 * earlier one, so moving a branch can change the result for such reasons. The constants here are
 * the literal tokens the matcher looks for.
 */
package com.jalnoria.android.migration.v2.transfer.send

import com.jalnoria.android.p2p.engine.upload.MigrationRejectReason

/**
 * Matched in classifyFailure as UPDATE_NEEDED.
 */
const val DIRECTION_MISMATCH = "direction-mismatch"

/** 配对超时，classifyFailure 归 SOURCE */
private const val PAIRING_TIMEOUT = "pairing timeout"

/**
 * Matched as SWITCH, together with the SignInFailed code.
 */
const val HANDOFF_NOT_ACKNOWLEDGED = "handoff-not-acknowledged"

/**
 * Any of these substrings makes classifyFailure return UNKNOWN before any other check. For
 * example, "migration-pause-commit-failed no-lan" gives UNKNOWN, not CONNECTION.
 */
private val MIGRATION_PAUSE_REASONS = listOf(
    "migration-pause-no-login",
    "migration-pause-unavailable",
    "migration-pause-quiescence-timeout",
    "migration-pause-commit-failed",
    "migration-pause-residual",
)

/**
 * 按 reason 子串归类失败：自上而下匹配，首个命中生效，均未命中为 UNKNOWN。
 */
fun classifyFailure(reason: String): MigrationFailureKind = when {
    // 暂停类内部原因 → UNKNOWN，须排在其他匹配前
    MIGRATION_PAUSE_REASONS.any { reason.contains(it) } -> MigrationFailureKind.UNKNOWN
    // Checked right after the pause reasons, so a reason carrying this token plus any later token,
    // such as a version code, still maps to RECEIVER_UPDATE_NEEDED.
    reason.contains("migration-receiver-update-required") -> MigrationFailureKind.RECEIVER_UPDATE_NEEDED
    // "no-lan" and "peer-unreachable" both map to CONNECTION; the ConnectionLost code further down
    // does too.
    reason.contains("no-lan") -> MigrationFailureKind.CONNECTION
    reason.contains("peer-unreachable") -> MigrationFailureKind.CONNECTION
    // Sits ahead of all MigrationError checks, so a pairing timeout that also carries a client
    // error code still maps to SOURCE.
    reason.contains(PAIRING_TIMEOUT) -> MigrationFailureKind.SOURCE
    // ENV_MISMATCH is tested alone before the account and identity group; both branches give
    // DEVICE.
    reason.contains(MigrationRejectReason.ENV_MISMATCH.wire) -> MigrationFailureKind.DEVICE
    reason.contains(MigrationRejectReason.ACCOUNT_MISMATCH.wire) ||
        reason.contains(MigrationRejectReason.IDENTITY_MISMATCH.wire) ||
        // 客户端 MigrationError 并入：身份不匹配/缺凭证 → DEVICE
        reason.contains(com.jalnoria.android.migration.model.MigrationError.AccountMismatch.code) ||
        reason.contains(com.jalnoria.android.migration.model.MigrationError.IdentityInvalid.code) ||
        reason.contains(com.jalnoria.android.migration.model.MigrationError.CredentialMissing.code) -> MigrationFailureKind.DEVICE
    // Server rejects for version or unsupported handoff and the client version errors all share
    // UPDATE_NEEDED.
    reason.contains(MigrationRejectReason.VERSION_INCOMPATIBLE.wire) ||
        reason.contains(MigrationRejectReason.HANDOFF_UNSUPPORTED.wire) ||
        reason.contains(com.jalnoria.android.migration.model.MigrationError.UnsupportedVersion.code) ||
        reason.contains(com.jalnoria.android.migration.model.MigrationError.VersionTooNew.code) ||
        // invalid_body / direction-mismatch 同归 UPDATE_NEEDED
        reason.contains("invalid_body") ||
        reason.contains(DIRECTION_MISMATCH) -> MigrationFailureKind.UPDATE_NEEDED
    reason.contains(MigrationRejectReason.HANDOFF_DISABLED.wire) -> MigrationFailureKind.HANDOFF_DISABLED
    reason.contains(MigrationRejectReason.TARGET_NOT_EMPTY.wire) ||
        reason.contains(com.jalnoria.android.migration.model.MigrationError.TargetNotEmpty.code) -> MigrationFailureKind.TARGET_NOT_EMPTY
    // "pin_required" maps to EXPIRED and "too_many_sessions" to LOCKED, so the page shows the
    // expired or locked reason text.
    reason.contains("pin_required") -> MigrationFailureKind.EXPIRED
    reason.contains("too_many_sessions") -> MigrationFailureKind.LOCKED
    // "peer-cancelled" here and "desktop-cancelled" below both give PEER_CANCELLED.
    reason.contains("peer-cancelled") -> MigrationFailureKind.PEER_CANCELLED
    reason.contains("peer-confirm-timeout") -> MigrationFailureKind.PEER_TIMEOUT
    reason.contains("unsupported-protocol") -> MigrationFailureKind.PEER_UPDATE_NEEDED
    reason.contains("desktop-cancelled") -> MigrationFailureKind.PEER_CANCELLED
    reason.contains("desktop-not-connected") -> MigrationFailureKind.DESKTOP_NOT_CONNECTED
    reason.contains(MigrationRejectReason.PAIR_TOKEN.wire) -> MigrationFailureKind.PAIR_TOKEN
    reason.contains(MigrationRejectReason.INSUFFICIENT_STORAGE.wire) -> MigrationFailureKind.STORAGE_FULL
    // 客户端 MigrationError
    reason.contains(com.jalnoria.android.migration.model.MigrationError.SourceUnavailable.code) -> MigrationFailureKind.SOURCE
    // Reached only when no server reject token matched, so a server reason naming the same problem
    // wins.
    reason.contains(com.jalnoria.android.migration.model.MigrationError.ConnectionLost.code) -> MigrationFailureKind.CONNECTION
    // Six client codes map to INTEGRITY, covering HMAC, corruption, format, passphrase, atomic
    // write and keystore failures.
    reason.contains(com.jalnoria.android.migration.model.MigrationError.HmacMismatch.code) ||
        reason.contains(com.jalnoria.android.migration.model.MigrationError.FileCorrupted.code) ||
        reason.contains(com.jalnoria.android.migration.model.MigrationError.FileFormatInvalid.code) ||
        reason.contains(com.jalnoria.android.migration.model.MigrationError.PassphraseInvalid.code) ||
        reason.contains(com.jalnoria.android.migration.model.MigrationError.AtomicWriteFailed.code) ||
        reason.contains(com.jalnoria.android.migration.model.MigrationError.KeystoreUnavailable.code) -> MigrationFailureKind.INTEGRITY
    reason.contains(com.jalnoria.android.migration.model.MigrationError.SnapshotFailed.code) ||
        reason.contains(com.jalnoria.android.migration.model.MigrationError.EncryptionFailed.code) -> MigrationFailureKind.READ
    // Joins the earlier INSUFFICIENT_STORAGE reject at STORAGE_FULL; the server token is checked
    // first.
    reason.contains(com.jalnoria.android.migration.model.MigrationError.DiskSpaceInsufficient.code) -> MigrationFailureKind.STORAGE_FULL
    reason.contains(com.jalnoria.android.migration.model.MigrationError.SignInFailed.code) || reason.contains(HANDOFF_NOT_ACKNOWLEDGED) -> MigrationFailureKind.SWITCH
    // Cancelled maps to SOURCE, as do PAIRING_TIMEOUT and SourceUnavailable; it is the last check
    // before the UNKNOWN fallback.
    reason.contains(com.jalnoria.android.migration.model.MigrationError.Cancelled.code) -> MigrationFailureKind.SOURCE
    else -> MigrationFailureKind.UNKNOWN
}
