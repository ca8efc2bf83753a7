package com.jalnoria.android.migration.v2.handoff

/** What the v2 handoff entry screen is showing. [Loading] is the initial probe step. */
sealed interface MigrationHandoffEntryState {
    /**
     * Initial value until the first probe resolves.
     */
    data object Loading : MigrationHandoffEntryState
    data object Offer : MigrationHandoffEntryState
    data class Blocked(val reason: HandoffEntryBlockReason) : MigrationHandoffEntryState
    /**
     * Unlike Blocked, the peer answered but cannot speak the handoff protocol.
     */
    data object PeerTooOld : MigrationHandoffEntryState
}
