package com.jalnoria.android.chat.setting.sync

/** What the final apply of a settings sync job decided. */
enum class FinalOutcome {
    /** The server snapshot was applied; the job is done. */
    COMPLETED,

    /** A newer intent for the same field exists; the job is done without applying its value. */
    SUPERSEDED,

    /** The snapshot is older than the version the server accepted; pull again. */
    NEEDS_RECONCILE,
}
