/*
 * A Hilt entry point on the singleton component, so code that is not injected can still pull
 * app-wide objects (user, logout, configs, notifications, HTTP client) from the singleton graph.
 */
package com.jalnoria.android.base.utils

import com.google.gson.Gson
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.base.user.UserManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface GlobalHiltEntryPoint {
    /**
     * It has no qualifier, so it resolves to the singleton component's plain String binding.
     */
    val myId: String
    val userManager: UserManager
    val logoutManager: LogoutManager
    val environmentHelper: EnvironmentHelper
    val gson: Gson
    val notificationUtil: IMessageNotificationUtil
    val globalConfigsManager: IGlobalConfigsManager
    val activityProvider: ActivityProvider
    /** The chat server channel (the @Chat client). */
    val httpClient: com.jalnoria.android.network.ChativeHttpClient
}
