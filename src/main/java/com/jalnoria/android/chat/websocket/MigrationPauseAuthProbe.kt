/*
 * Polls device authorization while messaging is paused for migration, and logs the user out once a
 * 401 is confirmed to still apply. start launches run once on the injected scope. run merges the
 * gate's pause state with a foreground flow, and collectLatest cancels any running poll loop
 * whenever that merged flag changes. Each probeOnce snapshots the credential and pause owner,
 * calls checkDeviceAuthAs, and sends authorization failures to onRejected, which rereads both
 * snapshots before logging out. Shared state is the started and kicked flags plus lastFailure,
 * which suppresses repeated identical warnings.
 */
package com.jalnoria.android.chat.websocket

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.migration.pause.MigrationPausePhase
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.network.signal.DeviceRepository
import com.jalnoria.android.websocket.api.push.exceptions.AuthorizationFailedException
import dagger.Lazy
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import util.AppForegroundObserver

/**
 * 迁移暂停期间的鉴权探针：仅在 Paused 且处于等待旧登录的阶段、且应用在前台时，按 [INTERVAL_MS]
 * 轮询「现用 baseAuth → checkDeviceAuthAs」，且只信 HTTP 401：
 *  - 401 + baseAuth 与 pause owner 均与探测发起时一致 → 确认终局，登出；
 *  - 401 但 baseAuth 已变或暂停已结束 → 丢弃；
 *  - 其他失败 → 只记日志（按失败签名去重），下一轮再测。
 */
@Singleton
class MigrationPauseAuthProbe @Inject constructor(
    private val gate: MessagingGate,
    private val deviceRepository: DeviceRepository,
    private val logoutManager: Lazy<LogoutManager>,
    private val userManager: UserManager,
    private val scope: CoroutineScope,
) {

    /**
     * Guards start so that repeated calls launch only one observation loop.
     */
    private val started = AtomicBoolean(false)

    // 已确认终局并登出后置位：保证登出只执行一次。
    private val kicked = AtomicBoolean(false)

    // 上回失败的“签名”（异常类名 / code_HTTP 码），只在与上回不同时记日志。
    @Volatile
    private var lastFailure: String? = null

    fun start() {
        if (!started.compareAndSet(false, true)) return
        scope.launch {
            run(foregroundStates())
        }
    }

    /**
     * 观察主循环：仅「Paused 且处于等待旧登录阶段」**且前台**时轮询。谓词一变经 [collectLatest]
     * 重启内侧探测循环；本轮返回 true 即停探，否则间隔 [intervalMs] 后再测。
     */
    internal suspend fun run(foreground: Flow<Boolean>, intervalMs: Long = INTERVAL_MS) {
        // Example: foreground true with Paused in AWAITING_LOGIN gives true. Moving to background
        // emits false, collectLatest cancels the running while loop, and the false branch returns
        // at once.
        gate.onChanged
            .combine(foreground) { state, isForeground -> isForeground && awaitsOldLogin(state) }
            .distinctUntilChanged()
            .collectLatest { watching ->
                if (!watching) return@collectLatest
                // A true result ends this loop but collection goes on, so a later true emission
                // restarts probing; kicked then makes those rounds return true without a request.
                while (!probeOnce()) delay(intervalMs)
            }
    }

    /** 一轮探测：返回 true = 已确认终局（含此前已登出），调用方停探。 */
    internal suspend fun probeOnce(): Boolean {
        // After a confirmed logout, every later round returns here without touching the network.
        if (kicked.get()) return true

        // 没凭证 = 未登录：无可探对象，跳过不登出。
        val credential = currentCredential() ?: return false
        // 探测发起时的 pause owner，收到 401 时重读比对，不一致则丢弃结果。
        val pauseOwner = pauseOwner()

        return try {
            deviceRepository.checkDeviceAuthAs(credential, throwException = false, skipInitDeviceLink = false)
            // 通过：清签名，下一次失败照常记录。
            lastFailure = null
            false
        } catch (e: CancellationException) {
            // Rethrown so that cancellation from collectLatest or the scope stops the loop, rather
            // than being logged as inconclusive and swallowed.
            throw e
        } catch (e: AuthorizationFailedException) {
            onRejected(e.code, credential, pauseOwner)
        } catch (e: Exception) {
            // The signature is only the exception class name, so different errors of the same
            // class are logged once.
            logOnce(failure = e.javaClass.simpleName) { "[MigrationPause] event=auth_probe_result result=inconclusive error=$it" }
            false
        }
    }

    private fun onRejected(code: Int, credential: String, pauseOwner: String?): Boolean {
        // 只有 401 视为凭证被吊销；其余码只记日志（按失败签名去重）、下一轮再测，不据此登出。
        if (code != HTTP_UNAUTHORIZED) {
            // Example: code 403 twice in a row logs once as code_403. A following IOException logs
            // again because the signature changed.
            logOnce(failure = "code_$code") { "[MigrationPause] event=auth_probe_result result=ignored code=$code" }
            return false
        }

        // 凭证未变、仍在等待旧登录、且 pause owner 与探测发起时一致 → 终局确认；否则结果已过期，丢弃。
        val sameCredential = currentCredential() == credential
        val pauseAlive = awaitsOldLogin(gate.state) && pauseOwner() == pauseOwner
        if (sameCredential && pauseAlive) {
            // Only the caller that flips the flag performs logout. Any other caller reaching this
            // branch still returns true so its loop stops.
            if (kicked.compareAndSet(false, true)) {
                L.w { "[MigrationPause] event=auth_probe_result result=kicked code=$code" }
                logoutManager.get().doLogoutWithoutRemoveData()
            }
            return true
        }
        // Returns false, so polling continues and the next round uses whatever credential and
        // pause state are current then.
        L.w { "[MigrationPause] event=auth_probe_result result=stale code=$code" }
        return false
    }

    /** 现用 baseAuth（无或为空则 null）。 */
    private fun currentCredential(): String? = userManager.userData?.baseAuth?.takeIf { it.isNotEmpty() }

    /** 暂停 owner（Paused 才有）。 */
    private fun pauseOwner(): String? = (gate.state as? MessagingPauseState.Paused)?.record?.owner

    /** 失败日志去重：同因静默，换因立报。 */
    private fun logOnce(failure: String, message: (String) -> String) {
        if (failure == lastFailure) return
        lastFailure = failure
        L.w { message(failure) }
    }

    /**
     * Paused 且阶段属于 [AWAITING_PHASES] 时为 true；Paused 但记录或阶段缺失时同样视为等待。
     */
    private fun awaitsOldLogin(state: MessagingPauseState): Boolean =
        state is MessagingPauseState.Paused && state.record?.phase?.let { it in AWAITING_PHASES } != false

    /** 经 [AppForegroundObserver] 提供的前台状态流：先发当前状态，再随前后台切换更新。 */
    private fun foregroundStates(): Flow<Boolean> = callbackFlow {
        val listener = object : AppForegroundObserver.Listener {
            override fun onForeground() {
                trySend(true)
            }

            override fun onBackground() {
                trySend(false)
            }
        }
        // The current state is sent first so combine has a foreground value before any transition
        // happens.
        trySend(AppForegroundObserver.isForegrounded())
        AppForegroundObserver.addListener(listener)
        // Suspends until the collector is cancelled, then unregisters the listener so it does not
        // outlive the flow.
        awaitClose { AppForegroundObserver.removeListener(listener) }
    }

    companion object {
        private const val HTTP_UNAUTHORIZED = 401
        const val INTERVAL_MS = 10_000L
        /**
         * Under Paused, any phase outside this set makes run stop polling.
         */
        val AWAITING_PHASES = setOf(
            MigrationPausePhase.COMMITTING,
            MigrationPausePhase.AWAITING_LOGIN,
            MigrationPausePhase.AWAITING_DECISION,
        )
    }
}
