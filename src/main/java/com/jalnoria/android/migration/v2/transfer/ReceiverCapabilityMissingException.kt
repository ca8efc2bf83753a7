package com.jalnoria.android.migration.v2.transfer

/**
 * The receiver lacks capabilities required for the restore; [missing] holds the missing
 * capability ids.
 */
class ReceiverCapabilityMissingException(
    val missing: Set<String>,
) : IllegalStateException(RECEIVER_UPDATE_REQUIRED) {
    companion object {
        /**
         * The message is a fixed key. The missing ids travel only in missing.
         */
        const val RECEIVER_UPDATE_REQUIRED = "migration-receiver-update-required"
    }
}
