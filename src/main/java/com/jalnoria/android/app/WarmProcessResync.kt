/*
 * Runs a one-off catch-up when an already running process returns to the foreground. onForeground
 * computes a gate reason, may wait once for the database probe and re-check, then runs the archive
 * task and then the push task in order. Each task is wrapped by runTask, so a failure in one never
 * stops the next. loggedGateReasons is shared across calls so each block reason is logged once.
 */
package com.jalnoria.android.app

import com.jalnoria.android.app.startup.LocalTokenVerifier
import com.jalnoria.android.app.startup.needsIdentityKeyRelogin
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.network.auth.AuthTokenProvider
import com.jalnoria.android.push.PushUtil
import com.jalnoria.android.push.ResyncResult

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

import org.jalnoria.app.database.WCDB

/**
 * 进程存活时回到前台的主动补拉。
 *
 * gate 全部通过后依次执行两个任务：消息归档检查、fcm 重新绑定；任一失败只记日志。
 *
 * Gate（任一不满足则直接返回）:
 *   1. WCDB 可读（非 inaccessible）
 *   2. WCDB probe 已通过
 *   3. 会话可用：本地 token 校验通过，且无需因 identity key 重新登录
 */
@Singleton
class WarmProcessResync @Inject constructor(
    private val userManager: UserManager,
    private val wcdb: WCDB,
    private val authTokenProvider: AuthTokenProvider,
    private val messageArchiveManager: MessageArchiveManager,
    private val pushUtil: PushUtil,
) {
    // 已记过日志的 gate 阻断原因：只首次报、不重复
    private val loggedGateReasons = ConcurrentHashMap.newKeySet<String>()

    suspend fun onForeground() {
        var reason = gateBlockReason()
        // probe 尚未完成时最多等待 PROBE_WAIT_MS，然后重新判定
        if (reason == REASON_PROBE && !wcdb.probeFinished.value) {
            // A timeout returns null and is ignored; the re-check below decides. A finished probe
            // can still be unhealthy, so the reason may stay "probe".
            withTimeoutOrNull(PROBE_WAIT_MS) { wcdb.probeFinished.first { it } }
            reason = gateBlockReason()
        }
        if (reason != null) {
            // add returns false for a reason already in the set, and the set is never cleared
            // here, so a reason that returns later is not logged again.
            if (loggedGateReasons.add(reason)) L.i { "[WarmResync] gate closed reason=$reason" }
            return
        }
        // 两任务依次执行，各自记 [WarmResync] task / result 日志
        runTask(TASK_ARCHIVE) {
            // A false start maps to SKIP, which runTask does not log.
            if (messageArchiveManager.startCheckTask()) ResyncResult.OK else ResyncResult.SKIP
        }
        // Runs after the archive task whatever its result, because runTask catches its exceptions.
        runTask(TASK_FCM) { pushUtil.resyncBind() }
    }

    /**
     * 返回任一 gate 阻断原因；全通过返回 null。只用本地判定。
     */
    private fun gateBlockReason(): String? {
        // Checks run in order and the first failure wins: a database that is both inaccessible and
        // has no session reports "inaccessible".
        if (wcdb.isDbInaccessible()) return REASON_INACCESSIBLE
        if (!wcdb.isHealthyProbed()) return REASON_PROBE
        if (!isSessionUsable()) return REASON_SESSION
        return null
    }

    /**
     * 本地判定会话可用：本地 token 校验通过，且无需因 identity key 重新登录。
     */
    private fun isSessionUsable(): Boolean {
        // A null user is passed on as null fields rather than failing early.
        val userData = userManager.getUserData()
        return LocalTokenVerifier.isLocalTokenValid(
            userData?.baseAuth,
            userData?.account,
            authTokenProvider.peek(),
            false,
        ) && !needsIdentityKeyRelogin(userData)
    }

    private suspend fun runTask(name: String, task: suspend () -> ResyncResult) {
        try {
            val result = task()  // 失败只记日志
            when (result) {
                ResyncResult.OK -> L.i { "[WarmResync] task=$name result=ok" }
                ResyncResult.FAIL -> L.i { "[WarmResync] task=$name result=fail" }
                ResyncResult.SKIP -> {}  // skip 不记日志
            }
        } catch (c: CancellationException) {
            // Rethrown so coroutine cancellation keeps propagating instead of being logged as a
            // task failure by the catch below.
            throw c
        } catch (e: Exception) {
            L.e { "[WarmResync] task=$name result=fail error=${e.stackTraceToString()}" }
        }
    }

    private companion object {
        const val TASK_FCM = "fcm"
        const val TASK_ARCHIVE = "archive"
        const val REASON_INACCESSIBLE = "inaccessible"
        const val REASON_PROBE = "probe"
        const val REASON_SESSION = "session"
        // 等待 probe 完成的上限
        const val PROBE_WAIT_MS = 10_000L
    }
}
