package com.jalnoria.android.startup.prompt

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.PackageUtil
import com.jalnoria.android.base.utils.getAppScope
import com.jalnoria.android.setting.data.CheckUpdateResponse
import com.jalnoria.android.setting.repo.SettingRepo
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Session-based, non-blocking update check.
 *
 * [onSessionStart] is safe to call repeatedly: it launches on [scope], waits [START_DELAY_MS],
 * and runs at most one request per [RECHECK_MS] window (TTL + single-flight [job]).
 * Every processed response overwrites [blockingForced].
 */
@Singleton
class StartupUpdateChecker @VisibleForTesting internal constructor(
    private val settingRepo: SettingRepo,
    private val environmentHelper: EnvironmentHelper,
    private val userManager: UserManager,
    private val scope: CoroutineScope,
    private val elapsed: () -> Long,
) {

    /**
     * A monotonic clock, so wall-clock changes don't shift the RECHECK_MS window.
     */
    @Inject
    constructor(
        settingRepo: SettingRepo,
        environmentHelper: EnvironmentHelper,
        userManager: UserManager,
    ) : this(settingRepo, environmentHelper, userManager, getAppScope(), SystemClock::elapsedRealtime)

    private val _state = MutableStateFlow<UpdateCheckState>(UpdateCheckState.Unknown)
    val state: StateFlow<UpdateCheckState> = _state.asStateFlow()
    private val _blockingForced = MutableStateFlow<CheckUpdateResponse?>(null)
    val blockingForced: StateFlow<CheckUpdateResponse?> = _blockingForced.asStateFlow()

    @Volatile
    private var lastCheckElapsed = 0L

    @Volatile
    private var job: Job? = null

    // The `Forced` response handed off by the splash; cleared when [handOffExpiry] fires.
    @Volatile
    private var handedOff: CheckUpdateResponse? = null

    @Volatile
    private var handOffExpiry: Job? = null

    /** Run a check unless one fired within [RECHECK_MS]. */
    fun onSessionStart() {
        if (environmentHelper.isInsiderChannel()) return
        // A check still in flight, including its START_DELAY_MS wait, suppresses another launch.
        if (job?.isActive == true) return
        // Zero means no check has run yet. The window counts from launch, not completion, so a
        // failed or slow check still blocks a retry for RECHECK_MS.
        if (lastCheckElapsed != 0L && elapsed() - lastCheckElapsed < RECHECK_MS) return
        lastCheckElapsed = elapsed()
        job = scope.launch {
            delay(START_DELAY_MS)
            check()
        }
    }

    /** Start the [HAND_OFF_GATE_MS] window for a `Forced` the splash just handed off. No-op
     *  when there is no `Forced` to hand off. */
    fun onForcedHandOff() {
        val forced = _blockingForced.value ?: return
        // Re-arming replaces the previous timer, so only one expiry is pending.
        handOffExpiry?.cancel()
        handedOff = forced
        handOffExpiry = scope.launch {
            delay(HAND_OFF_GATE_MS)
            // Only drop the gate if it still holds the response armed here.
            if (handOffExpiry !== coroutineContext[Job]) return@launch
            handedOff = null
            // A later check may have replaced or cleared the value, so leave that result in place.
            if (_blockingForced.value == forced) {
                L.w { "[StartupPrompt] forced gate expired after hand-off" }
                _blockingForced.value = null
            }
        }
    }

    private suspend fun check() {
        try {
            val result = settingRepo.checkUpdate(PackageUtil.getAppVersionName().orEmpty(), "fdroid")
            // A non-zero status leaves state and blockingForced untouched.
            if (result.status == 0) {
                val r = result.data
                val next = when {
                    // Missing data counts as no update. force is only read when update is true.
                    r == null || !r.update -> UpdateCheckState.NoUpdate
                    r.force -> UpdateCheckState.Forced(r)
                    else -> UpdateCheckState.Optional(r)
                }
                // Keep a live hand-off window when the same `Forced` comes back; otherwise cancel it.
                val expiry = handOffExpiry
                // The window survives only if the new result is a Forced equal to the armed
                // response and its timer is still running. Any other result ends it.
                if (next !is UpdateCheckState.Forced || next.response != handedOff || expiry == null || !expiry.isActive) {
                    handOffExpiry?.cancel()
                    handedOff = null
                }
                _state.value = next
                // Optional and NoUpdate clear any previous Forced.
                _blockingForced.value = (next as? UpdateCheckState.Forced)?.response
                L.i { "[StartupPrompt] update check result=${next::class.java.simpleName}" }
            } else {
                L.w { "[StartupPrompt] update check failed status=${result.status}" }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[StartupPrompt] update check failed error=${e.javaClass.simpleName}" }
        }
        // Recorded whether or not the check succeeded.
        userManager.update { lastCheckUpdateTime = System.currentTimeMillis() }
    }

    companion object {
        // Delay before the first check of a session.
        const val START_DELAY_MS = 2_000L
        val RECHECK_MS = 30.minutes.inWholeMilliseconds
        /** How long a handed-off `Forced` stays in [blockingForced]. */
        val HAND_OFF_GATE_MS = 30.minutes.inWholeMilliseconds
    }
}

/** Key for an update offer: the APK hash when present, else the URL —
 *  `null` when the offer carries neither. */
internal fun updateOfferKey(apkHash: String?, url: String?): String? =
    apkHash?.takeIf { it.isNotBlank() } ?: url?.takeIf { it.isNotBlank() }
