/*
 * Ends a call session through one path: remote end actions, ringing timeouts, local hangups and
 * page exit requests all lead to finish, which stores at most one CallFinishRequest. Local exits
 * go through a lazily built CallExitHandler and start a 10-second fallback that finishes locally
 * if no request has arrived by then. The ending flag is set and published once by markEnding and
 * blocks remote and timeout events, while hangupInFlight stops repeated hangup and leave calls.
 * The UI attach count decides whether finish ends the session itself or leaves the request to an
 * attached page.
 */
package com.jalnoria.android.call.session

import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallRole
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.call.data.CallEndType
import com.jalnoria.android.call.data.CallExitParams
import com.jalnoria.android.call.handler.CallExitHandler
import com.jalnoria.android.call.manager.CallRingtoneManager
import com.jalnoria.android.call.session.command.HangupReason
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.call.state.OngoingCallPublisher
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 通话结束控制：本地挂断 / 远端结束 / 叫铃期超时统一经 [finish] 收口。
 */
class CallEndController(
    private val params: CallSessionParams,
    private val ogsm: OnGoingCallStateManager,
    private val publisher: OngoingCallPublisher,
    private val ringtone: CallRingtoneManager,
    private val callDurationSeconds: () -> Long,
    private val currentCallType: () -> String,
    private val stopForegroundService: (reason: String) -> Unit,
    private val exitHandlerFactory: (CallExitContext) -> CallExitHandler,
    private val endSessionWithoutUi: () -> Unit,
    private val showToast: (resId: Int) -> Unit,
    private val scope: CoroutineScope,
) {

    /**
     * Flipped once by markEnding and never cleared here; once it is true, hangup,
     * leaveWithoutPage, onRemoteControl and onTimeout drop their input.
     */
    private val ending = AtomicBoolean(false)

    val isEnding: Boolean get() = ending.get()

    /**
     * The lazy delegate calls the factory at most once, with the conversation id and call type
     * taken from the call intent.
     */
    private val exitHandler: CallExitHandler by lazy {
        exitHandlerFactory(
            CallExitContext(
                conversationId = params.callIntent.conversationId,
                callType = params.callIntent.callType
            )
        )
    }

    // ── finishRequest outbox ──────────────────────────

    private val _finishRequest = MutableStateFlow<CallFinishRequest?>(null)
    /**
     * Keeps the first finish request only, because later finish calls leave it unchanged, so
     * collectors see one terminal value.
     */
    val finishRequest: StateFlow<CallFinishRequest?> = _finishRequest.asStateFlow()

    /**
     * Only the caller that flips false to true publishes the ending state and gets true; every
     * later call returns false without publishing.
     */
    fun markEnding(): Boolean = if (ending.compareAndSet(false, true)) {
        publisher.publish { setIsInCallEnding(true) }
        true
    } else {
        false
    }

    /**
     * 远端 callend / reject / hangup：roomId 校验通过后停前台服务、播断开音并 [finish]。
     */
    fun onRemoteControl(type: CallActionType, roomId: String) {
        // Only CALLEND, HANGUP and REJECT go on to the checks below.
        if (type !in REMOTE_END_TYPES) return
        // Because of short-circuiting, markEnding runs only after shouldProcess passes, so an
        // event for a stale room never marks the session as ending.
        if (!shouldProcess(roomId) || !markEnding()) {
            L.i { "[Call][End] remote ${type.type} dropped roomId=$roomId ending=$ending inCalling=${ogsm.isInCalling}" }
            return
        }
        L.i { "[Call][End] remote ${type.type} accepted roomId=$roomId" }
        stopForegroundService("remote ${type.type}")
        // If the caller's call has lasted zero seconds, a CALLEND or REJECT also stops the caller
        // ring tone, but a HANGUP does not.
        if (type != CallActionType.HANGUP && shouldStopCallerRingTone()) {
            ringtone.stopRingTone("reject: callee reject the call")
        }
        ringtone.playHangupRingTone()
        finish(CallFinishRequest.remote(type))
    }

    // ── 本地命令 ──────────────────────────────────────

    fun hangup(reason: HangupReason) {
        val roomId = ogsm.currentRoomId
        // The session must have a room and must not be ending, and the compare-and-set claims the
        // in-flight slot, so a second hangup is dropped.
        if (roomId == null || ending.get() || !hangupInFlight.compareAndSet(false, true)) {
            L.i { "[Call][End] hangup(${reason.logTag}) dropped hasRoomId=${roomId != null} ending=$ending" }
            return
        }
        L.i { "[Call][End] hangup(${reason.logTag}) roomId=$roomId" }
        leave(roomId, reason.logTag)
    }

    /** 无页面时走 LEAVE 退出。 */
    fun leaveWithoutPage() {
        if (ending.get() || !hangupInFlight.compareAndSet(false, true)) {
            L.i { "[Call][End] leave without page dropped ending=$ending" }
            return
        }
        L.i { "[Call][End] leave without page" }
        // The room id may be null here and is passed as it is into the exit params.
        leave(ogsm.currentRoomId, "noPage")
    }

    private fun leave(roomId: String?, tag: String) {
        runExit(tag, CallEndType.LEAVE) { exitParams(roomId, exitHandler.context) }
    }

    /**
     * exitParams is a lambda, so building the params also happens inside the try; any exception
     * releases hangupInFlight and finishes with LOCAL.
     */
    private fun runExit(tag: String, endType: CallEndType, exitParams: () -> CallExitParams) {
        try {
            exitHandler.handleExit(exitParams(), endType)
            armExitFallback(tag)
        } catch (e: Exception) {
            L.e(e) { "[Call][End] exit($tag) failed, finishing locally" }
            hangupInFlight.set(false)
            finish(CallFinishRequest.LOCAL)
        }
    }

    // ── Command 观察期兜底 ────────────────────────────

    private var exitFallback: Job? = null

    /**
     * exit 在 [EXIT_FALLBACK_MS] 内未到达 [CallFinishRequest] 则本地强制 [finish]；
     * 正常收敛时由 [cancelExitFallback] 取消。
     */
    private fun armExitFallback(tag: String) {
        // No timer is started when a finish request already exists.
        if (_finishRequest.value != null) return
        // Starting a new timer cancels the previous one, so at most one fallback is pending.
        exitFallback?.cancel()
        exitFallback = scope.launch {
            delay(EXIT_FALLBACK_MS)
            // Checks again after the delay, so an exit that produced a request within 10 s makes
            // the timer do nothing.
            if (_finishRequest.value != null) return@launch
            L.w { "[Call][End] exit($tag) not settled in ${EXIT_FALLBACK_MS / 1000} s, finishing locally" }
            hangupInFlight.set(false)
            finish(CallFinishRequest.LOCAL)
        }
    }

    /** 取消 exit 兜底。 */
    fun cancelExitFallback() {
        exitFallback?.cancel()
        exitFallback = null
    }

    // ── Observe：叫铃期超时 ───────────────────────────

    /**
     * 叫铃期超时：通过 [shouldProcess] 校验后经 [finish] 收口。
     */
    fun onTimeout(roomId: String) {
        // markEnding is not called before finish here, because finish sets the flag itself.
        if (!shouldProcess(roomId)) {
            L.i { "[Call][End] timeout dropped roomId=$roomId ending=$ending inCalling=${ogsm.isInCalling}" }
            return
        }
        L.i { "[Call][End] timeout accepted roomId=$roomId" }
        finish(CallFinishRequest.TIMEOUT)
    }

    // ── 结束通道 ──

    /** 页面请求退出：经 `CallExitHandler.handleExit` 执行并挂上兜底。 */
    fun requestExit(params: CallExitParams, endType: CallEndType) {
        // Unlike hangup, this path neither checks nor claims hangupInFlight before running the
        // exit.
        try {
            exitHandler.handleExit(params, endType)
            armExitFallback("pageExit")
        } catch (e: Exception) {
            L.e(e) { "[Call][End] exit(pageExit) failed, finishing locally" }
            hangupInFlight.set(false)
            finish(CallFinishRequest.LOCAL)
        }
    }

    /**
     * 结束会话的**唯一入口**：置 ending 标记 → 以 CAS 发射 finishRequest，已有请求时不覆盖。
     *
     * 无 UI 挂载（[uiAttachCount] 为 0）时设 [CallFinishRequest.handledWithoutUi]
     * 并直接 [endSessionWithoutUi]。
     */
    fun finish(request: CallFinishRequest) {
        // Runs first, so timeout and fallback finishes also set ending; if the flag is already set
        // it just returns false.
        markEnding() // 收口处补 State，覆盖所有终止入口
        // The count is read once, so the stored request and the branch below agree.
        val handledWithoutUi = uiAttachCount == 0
        val delivered = if (handledWithoutUi) request.copy(handledWithoutUi = true) else request
        // The first request wins: a TIMEOUT arriving after a remote request is discarded, along
        // with its toast.
        if (!_finishRequest.compareAndSet(null, delivered)) {
            // 已有终态请求，不覆盖
            return
        }
        if (!handledWithoutUi) {
            // 下一拍再看是否仍无 UI 挂载，仍为 0 则兜底结束会话
            scope.launch {
                // Runs when the scope's dispatcher schedules it; if every page has detached by
                // then, the pending request ends the session.
                if (uiAttachCount == 0) endPendingFinishWithoutPage()
            }
            return
        }
        L.w { "[Call][End] finish(${request.reason}) with no UI attached, ending session directly" }
        // A toast is shown only when the request carries a tip resource.
        request.tipRes?.let(showToast)
        endSessionWithoutUi()
    }

    // ── UI 挂载计数（脱 UI 终结判定）──────────────────

    /** 当前挂载的 page 数。 */
    @Volatile
    var uiAttachCount = 0
        private set

    /** 是否曾挂载过 UI。 */
    var everAttached = false
        private set

    /** 挂载计数 +1，并记录曾挂载过 UI；与 [detachUi] 对称。 */
    fun attachUi() {
        uiAttachCount += 1
        // Stays true after later detaches, unlike the count.
        everAttached = true
    }

    /** 挂载计数 -1（不低于 0），返回剩余数。 */
    fun detachUi(): Int {
        // Clamped at zero: with a count of 1, two detaches return 0 and then 0, never -1.
        uiAttachCount = (uiAttachCount - 1).coerceAtLeast(0)
        return uiAttachCount
    }

    /**
     * 无 UI 挂载时若仍有未处理的 finishRequest，直接结束会话（只执行一次）。
     */
    fun endPendingFinishWithoutPage() {
        val pending = _finishRequest.value ?: return
        // Skips requests that finish already ended without UI, and the flag limits this to one run
        // per controller.
        if (pending.handledWithoutUi || pendingFinishEnded) return
        pendingFinishEnded = true
        L.w { "[Call][End] last page detached before finishing (${pending.reason}), ending session directly" }
        pending.tipRes?.let(showToast)
        endSessionWithoutUi()
    }

    /**
     * The event must be for the current room while in calling and before ending; a null roomId
     * passes only when the current room is also null.
     */
    private fun shouldProcess(roomId: String?): Boolean =
        !ending.get() && ogsm.isInCalling && roomId == ogsm.currentRoomId

    /**
     * True only for the caller side with a call duration of zero seconds.
     */
    private fun shouldStopCallerRingTone() =
        params.callRole == CallRole.CALLER && callDurationSeconds() == 0L

    /**
     * The call type is read when the params are built, while the conversation id comes from the
     * exit context.
     */
    private fun exitParams(roomId: String?, ctx: CallExitContext) = CallExitParams(
        roomId = roomId,
        callerId = params.callIntent.callerId,
        callRole = params.callRole,
        callType = currentCallType(),
        conversationId = ctx.conversationId
    )

    // ── 单次终止防护：多入口竞合下只执行一次 exit ────

    /** 防止重复挂断；exit 失败或兜底结束时复位。 */
    private val hangupInFlight = AtomicBoolean(false)

    /**
     * Set by endPendingFinishWithoutPage so it ends the session only once.
     */
    private var pendingFinishEnded = false

    private companion object {
        /** exit 兜底阈值（见 [armExitFallback]）。 */
        const val EXIT_FALLBACK_MS = 10_000L

        /**
         * The action types onRemoteControl accepts.
         */
        val REMOTE_END_TYPES = setOf(
            CallActionType.CALLEND,
            CallActionType.HANGUP,
            CallActionType.REJECT,
        )
    }
}
