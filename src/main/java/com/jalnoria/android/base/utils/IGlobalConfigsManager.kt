package com.jalnoria.android.base.utils

/** The server's global configuration, implemented in the network module. */
interface IGlobalConfigsManager {
    /** The last fetched configuration, null before the first fetch. */
    val newGlobalConfigs: GlobalConfigs?
}

/** The server's global configuration, as the network part fetches it. */
typealias GlobalConfigs = com.jalnoria.android.network.config.GlobalConfigs
