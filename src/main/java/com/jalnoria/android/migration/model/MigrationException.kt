/*
 * Defines the typed failures that migration code throws. Each one passes its message and optional
 * cause straight to `Exception`. `OutOfSpace` and `CommittedUnconfirmed` also implement
 * transfer-engine marker interfaces, so code that tests for those interfaces recognizes them too.
 * `MigrationError.from` turns the subclasses into UI codes one by one.
 */
package com.jalnoria.android.migration.model

import com.jalnoria.android.p2p.engine.io.TransferCommittedUnconfirmed
import com.jalnoria.android.p2p.engine.io.TransferStorageFault

/**
 * Migration-layer typed exceptions. [MigrationError.from] maps each of
 * them to a stable [MigrationError] code.
 */
sealed class MigrationException(message: String, cause: Throwable? = null) :
    Exception(message, cause) {

    class SnapshotFailed(message: String, cause: Throwable? = null) :
        MigrationException(message, cause)

    class HmacMismatch(message: String, cause: Throwable? = null) :
        MigrationException(message, cause)

    /**
     * `MigrationError.from` reports this as `FileCorrupted`.
     */
    class DecryptionFailed(message: String, cause: Throwable? = null) :
        MigrationException(message, cause)

    /**
     * This and `StreamInterrupted` both become `ConnectionLost`, so the UI cannot tell them apart.
     */
    class SinkInterrupted(message: String, cause: Throwable? = null) :
        MigrationException(message, cause)

    class StreamInterrupted(message: String, cause: Throwable? = null) :
        MigrationException(message, cause)

    class EncryptionFailed(message: String, cause: Throwable? = null) :
        MigrationException(message, cause)

    /** Out of storage space; marked as a [TransferStorageFault]. */
    class OutOfSpace(message: String, cause: Throwable? = null) :
        MigrationException(message, cause),
        TransferStorageFault

    /** Marked as a [TransferCommittedUnconfirmed] transfer failure. */
    class CommittedUnconfirmed(message: String, cause: Throwable? = null) :
        MigrationException(message, cause),
        TransferCommittedUnconfirmed

    /**
     * Maps to its own code, which `isIoFailure` does not count as an I/O failure.
     */
    class RestoreAbortedCleanState(message: String, cause: Throwable? = null) :
        MigrationException(message, cause)

    /**
     * `MigrationError.from` reports this as `AtomicWriteFailed`.
     */
    class RestoreFailed(message: String, cause: Throwable? = null) :
        MigrationException(message, cause)

    class SignInFailed(message: String, cause: Throwable? = null) :
        MigrationException(message, cause)
}
