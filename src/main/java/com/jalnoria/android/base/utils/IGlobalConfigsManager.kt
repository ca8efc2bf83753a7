package com.jalnoria.android.base.utils

/** The server's global configuration, implemented in the network module. */
interface IGlobalConfigsManager {
    /** The last fetched configuration, null before the first fetch. */
    val newGlobalConfigs: GlobalConfigs?
}

/** The parts of the global configuration that base and chat code read; Gson fills it from the server's JSON. */
data class GlobalConfigs(val data: Data? = null) {
    data class Data(val group: Group? = null, val migration: Migration? = null)
    data class Group(val chatWithoutReceiptThreshold: Double? = null)
    data class Migration(val androidLegacyEntryEnabled: Boolean? = null)
}
