/*
 * Runs FeatureGrayManager's server config update check as a suspendable task.
 */
package com.jalnoria.android.app

import com.jalnoria.android.network.config.FeatureGrayManager

internal class GrayConfigUpdateCheckTask {
    suspend fun run() {
        FeatureGrayManager.checkUpdateConfigFromServer()
    }
}
