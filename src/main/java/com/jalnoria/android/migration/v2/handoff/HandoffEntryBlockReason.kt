package com.jalnoria.android.migration.v2.handoff

/**
 * Why a migration handoff entry was blocked:
 * - TARGET_NOT_EMPTY — this device already has data/account.
 * - PEER_NO_ACCOUNT — the sender device is not signed in.
 */
enum class HandoffEntryBlockReason {
    TARGET_NOT_EMPTY,
    PEER_NO_ACCOUNT,
}
