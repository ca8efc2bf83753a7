package com.jalnoria.android.base.storage.user

import com.jalnoria.android.base.storage.schema.UserAuthData

/**
 * Destructive 清空 secure user：不沿用旧数据，整体换成默认值，
 * 仅 isSetupFinished 置 true。
 */
internal suspend fun clearSecureUserData(data: UserAuthData): UserAuthData = UserAuthData(
    isSetupFinished = true,
)
