/*
 * Resets the secure user store to defaults through clearSecureUserData in one updateData call;
 * errors are only logged.
 */
package com.jalnoria.android.base.storage.user

import com.jalnoria.android.base.log.lumberjack.L

/**
 * Destructive secure user 清空：写入默认值（isSetupFinished 为 true），失败只记日志。
 */
internal suspend fun clearSecureUser(impl: StorageBoundUserManagerImpl) {
    runCatching {
        impl.secureUserStore.updateData(::clearSecureUserData)
    }.onFailure { L.e { "[Logout] secureUser clear failed: ${it.stackTraceToString()}" } }
}
