package com.jalnoria.android.migration.v2.transfer

/**
 * One-shot user-facing notices about a transfer.
 */
enum class TransferNotice {
    /**
     * Stop was pressed too late to take effect; the transfer continues.
     */
    CANCEL_TOO_LATE,
}
