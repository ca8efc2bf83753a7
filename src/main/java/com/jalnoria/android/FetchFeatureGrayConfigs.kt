/*
 * Suspending wrapper that calls FeatureGrayManager.init and returns once it finishes.
 */
package com.jalnoria.android

import com.jalnoria.android.network.config.FeatureGrayManager

suspend fun fetchFeatureGrayConfigs() {
    FeatureGrayManager.init()
}
