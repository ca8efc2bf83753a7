package com.jalnoria.android.base.storage.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Destructive 清空本 manager 管辖的两个 store（secureUser / appState）。
 * 两个 job 在 [scope] 里并发执行，每个独立 runCatching 隔离。
 *
 * 本方法只启动 job，不等待。
 */
internal fun clearAllJobs(impl: StorageBoundUserManagerImpl, scope: CoroutineScope) {
    // Returns before either clear finishes, and no Job is handed back to await.
    scope.launch { clearSecureUser(impl) }
    scope.launch { clearAppState(impl) }
}
