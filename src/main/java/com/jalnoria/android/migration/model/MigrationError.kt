/*
 * Gives every migration failure a fixed string code that the UI can show. Each case is a singleton
 * object, so `==` checks such as `isIoFailure` compare by identity. The companion `from` reduces
 * any throwable to exactly one case. Its `when` branches are tested top to bottom, and the first
 * type that matches wins. The typed `MigrationException` cases are checked before the generic
 * security, cancellation and I/O types. Any throwable that matches no branch becomes `Unknown`.
 */
package com.jalnoria.android.migration.model

import com.jalnoria.android.base.log.WCDBKeyUnavailableException
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.concurrent.CancellationException

/**
 * Stable migration failure codes exposed to the UI/dispatcher.
 */
sealed class MigrationError(val code: String) {
    object PassphraseInvalid : MigrationError("MIG_PASSPHRASE_INVALID")
    /**
     * `from` returns this for `MigrationException.DecryptionFailed`, not `EncryptionFailed`.
     */
    object FileCorrupted : MigrationError("MIG_FILE_CORRUPTED")
    object VersionTooNew : MigrationError("MIG_VERSION_TOO_NEW")
    object UnsupportedVersion : MigrationError("MIG_UNSUPPORTED_VERSION")
    object AccountMismatch : MigrationError("MIG_ACCOUNT_MISMATCH")
    object HmacMismatch : MigrationError("MIG_HMAC_MISMATCH")
    object SnapshotFailed : MigrationError("MIG_SNAPSHOT_FAILED")
    object DiskSpaceInsufficient : MigrationError("MIG_DISK_SPACE_INSUFFICIENT")
    object FileFormatInvalid : MigrationError("MIG_FILE_FORMAT_INVALID")
    object SafWriteFailed : MigrationError("MIG_SAF_WRITE_FAILED")
    /**
     * Reached from a `SecurityException`, or from an `IOException` whose message contains
     * "permission".
     */
    object SafPermissionLost : MigrationError("MIG_SAF_PERMISSION_LOST")
    /**
     * Both `StreamInterrupted` and `SinkInterrupted` collapse into this one code.
     */
    object ConnectionLost : MigrationError("MIG_CONNECTION_LOST")
    object Cancelled : MigrationError("MIG_CANCELLED")
    object CredentialMissing : MigrationError("MIG_CREDENTIAL_MISSING")
    /**
     * `from` maps `WCDBKeyUnavailableException` here.
     */
    object KeystoreUnavailable : MigrationError("MIG_KEYSTORE_UNAVAILABLE")
    object Unknown : MigrationError("MIG_UNKNOWN")
    object SourceUnavailable : MigrationError("MIG_SOURCE_UNAVAILABLE")
    object IdentityInvalid : MigrationError("MIG_IDENTITY_INVALID")
    /**
     * Encryption / decryption failure, including any
     * [java.security.GeneralSecurityException] that is not otherwise classified.
     */
    object EncryptionFailed : MigrationError("MIG_ENCRYPT_FAILED")
    object RestoreAbortedCleanState : MigrationError("MIG_RESTORE_ABORTED_CLEAN_STATE")
    /**
     * `from` gives this for `MigrationException.RestoreFailed`, and `isIoFailure` counts it as a
     * local write failure.
     */
    object AtomicWriteFailed : MigrationError("MIG_ATOMIC_WRITE_FAILED")
    object TargetNotEmpty : MigrationError("MIG_TARGET_NOT_EMPTY")
    object SignInFailed : MigrationError("MIG_SIGN_IN_FAILED")

    /** Whether this error comes from a local disk / SAF write failure. */
    val isIoFailure: Boolean
        get() = this == DiskSpaceInsufficient || this == SafWriteFailed ||
            this == SafPermissionLost || this == AtomicWriteFailed

    /**
     * `from` is a pure mapping with no state, so it can be called from any thread.
     */
    companion object {
        /**
         * Best-effort code derivation from an exception. Maps to fixed
         * sentinel codes so the UI can show a stable error message.
         */
        fun from(throwable: Throwable): MigrationError = when (throwable) {
            is MigrationException.SnapshotFailed -> SnapshotFailed
            is MigrationException.HmacMismatch -> HmacMismatch
            is MigrationException.DecryptionFailed -> FileCorrupted
            is MigrationException.StreamInterrupted -> ConnectionLost
            is MigrationException.SinkInterrupted -> ConnectionLost
            is MigrationException.EncryptionFailed -> EncryptionFailed
            is MigrationException.OutOfSpace -> DiskSpaceInsufficient
            is MigrationException.RestoreAbortedCleanState ->
                RestoreAbortedCleanState
            is MigrationException.RestoreFailed -> AtomicWriteFailed
            is MigrationException.SignInFailed -> SignInFailed
            is WCDBKeyUnavailableException -> KeystoreUnavailable
            is CancellationException -> Cancelled
            is GeneralSecurityException -> EncryptionFailed
            is SecurityException -> SafPermissionLost
            // Classify generic I/O failures by their message.
            is IOException -> {
                // A null message becomes "", which matches neither keyword and so gives
                // `SafWriteFailed`.
                val msg = throwable.message.orEmpty()
                when {
                    // "space" is tested first, so a message containing both words maps to
                    // `DiskSpaceInsufficient`. For example, "No space left on device" maps to
                    // `DiskSpaceInsufficient`, while "Permission denied" matches the next branch
                    // because the match ignores case.
                    msg.contains("space", ignoreCase = true) -> DiskSpaceInsufficient
                    msg.contains("permission", ignoreCase = true) -> SafPermissionLost
                    else -> SafWriteFailed
                }
            }
            else -> Unknown
        }
    }
}
