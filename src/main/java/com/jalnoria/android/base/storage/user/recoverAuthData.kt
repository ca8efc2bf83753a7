package com.jalnoria.android.base.storage.user

import com.jalnoria.android.base.storage.schema.UserAuthData

/** secure user 读取失败时的恢复：不沿用旧数据，整体换成默认值，
 *  仅 `isSetupFinished` 置 true。
 */
internal suspend fun recoverAuthData(data: UserAuthData): UserAuthData = UserAuthData(
    isSetupFinished = true,
)
