package com.jalnoria.android.migration.v2.handoff

/**
 * Cross-app migration hand-off wire contract v1: method name, query values and bundle keys shared
 * with the peer app.
 */
object MigrationHandoffContract {

    /**
     * Every value here is shared with the peer app; changing one breaks the exchange unless both
     * sides change together.
     */
    const val PROTOCOL_VERSION = 1
    const val MIN_SUPPORTED_PEER_PROTOCOL = 1

    const val KEY_PROTOCOL = "protocol"
    const val KEY_HANDOFF_ID = "handoffId"

    // handoff method
    const val METHOD = "migration.handoff.v1"
    const val KEY_QUERY = "query"
    const val QUERY_HANDOFF = "handoff"
    const val QUERY_STATUS = "status"
    const val QUERY_CANCEL_RECEIVE = "cancelReceive"
    const val KEY_STATE = "state"
    const val KEY_HANDOFF_RESULT = "handoffResult"
    const val AUTHORITY_SUFFIX = ".migration.status"
}
