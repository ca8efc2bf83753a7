package com.jalnoria.android.base.storage.user

import com.jalnoria.android.base.storage.schema.UserAuthData

/**
 * 把认证态字段置空，保留 uuid、isSetupFinished、各 map 等其余字段。
 */
internal suspend fun clearAuthOnlyUserData(data: UserAuthData): UserAuthData = data.copy(
    loginToken = "",
    refreshToken = "",
    profileKey = "",
    serverBaseUrl = "",
    streamBaseUrl = "",
    streamAuthUrl = "",
    setupSecret = "",
    organizationsString = "",
    locationsString = "",
    accountInfoString = "",
    lastHighestLocationVersion = 0L,
    inProgressEmail = "",
    lastLoginSucceed = false,
    areNotificationsEnabled = false,
)
