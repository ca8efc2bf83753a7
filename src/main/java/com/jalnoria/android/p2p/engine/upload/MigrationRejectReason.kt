package com.jalnoria.android.p2p.engine.upload

/** Stable machine-readable forbidden reasons; [wire] is the value sent to the sender. */
enum class MigrationRejectReason(val wire: String) {
    /**
     * Wire strings are sent to the sender and logged, so changing a string changes the protocol,
     * while renaming a constant does not.
     */
    ENV_MISMATCH("environment-mismatch"),
    ACCOUNT_MISMATCH("account-mismatch"),
    VERSION_INCOMPATIBLE("version-incompatible"),
    IDENTITY_MISMATCH("identity-mismatch"),
    HANDOFF_UNSUPPORTED("handoff-unsupported"),
    HANDOFF_DISABLED("handoff-disabled"),
    TARGET_NOT_EMPTY("target-not-empty"),

    /**
     * The `pairToken` presented by the sender was rejected by the pairing registry, or was
     * presented while no pairing is active.
     */
    PAIR_TOKEN("pair-token"),

    /** The destination cannot hold the bytes the sender declared. */
    INSUFFICIENT_STORAGE("insufficient-storage"),
}
