package com.jalnoria.android.migration.v2.transfer

/**
 * A sent body whose verdict is still pending: the sender session and the wall-clock instant
 * at which the body was sent.
 */
data class PendingVerdict(
    val session: SenderSessionRef,
    val bodySentAt: Long,
)
