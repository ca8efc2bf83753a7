/*
 * Runs a notification self-test screen. Intents arrive through dispatch. A precheck shows either a
 * blocking dialog or an intro, and confirming it claims a run from leases and launches one guarded
 * coroutine. That coroutine posts a test notification, then either asks the user whether they saw
 * it or waits for a call-shown signal, records the outcome and releases the run. Screen state is a
 * StateFlow and one-off navigation goes through a buffered effect channel. The fields activeRun,
 * answer and precheckGeneration tie answers, cancels and stale prechecks to the current run, and
 * runGuarded's finally block resets them while that run is still current.
 */
package com.jalnoria.android.setting.notificationtest.mvi

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.NotificationTestCallUpdate
import com.jalnoria.android.base.notification.NotificationTestClock
import com.jalnoria.android.base.notification.NotificationTestKind
import com.jalnoria.android.base.notification.NotificationTestOutcome
import com.jalnoria.android.base.notification.NotificationTestOwner
import com.jalnoria.android.base.notification.NotificationTestRepository
import com.jalnoria.android.base.notification.NotificationTestRun
import com.jalnoria.android.base.notification.NotificationTestRuns
import com.jalnoria.android.base.notification.OemBrand
import com.jalnoria.android.setting.notificationtest.NotificationTestDevice
import com.jalnoria.android.setting.notificationtest.NotificationTestLifetime
import com.jalnoria.android.setting.notificationtest.NotificationTestPoster
import com.jalnoria.android.setting.notificationtest.NotificationTestReturnRoute
import com.jalnoria.android.setting.notificationtest.NotificationTestRules
import com.jalnoria.android.setting.notificationtest.VoidReason
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * The primary constructor also takes the dispatcher used for blocking device queries.
 */
class NotificationTestViewModel(
    private val repository: NotificationTestRepository,
    private val poster: NotificationTestPoster,
    internal val device: NotificationTestDevice,
    private val leases: NotificationTestRuns,
    private val lifetime: NotificationTestLifetime,
    private val clock: NotificationTestClock,
    savedState: SavedStateHandle,
    private val io: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Injected constructor; it fixes io to Dispatchers.IO.
     */
    @Inject
    constructor(
        repository: NotificationTestRepository,
        poster: NotificationTestPoster,
        device: NotificationTestDevice,
        leases: NotificationTestRuns,
        lifetime: NotificationTestLifetime,
        clock: NotificationTestClock,
        savedState: SavedStateHandle,
    ) : this(repository, poster, device, leases, lifetime, clock, savedState, Dispatchers.IO)

    companion object {
        // SavedStateHandle key for the owner id, so the same id comes back when the ViewModel is
        // recreated from saved state.
        private const val OWNER_ID = "notification_test_owner_id"
        // SavedStateHandle key read as a Boolean; only true selects the SHELL host, while a
        // missing or false value selects HOSTED.
        const val SHELL = "notification_test_shell"
        // Countdown before a banner test posts.
        private const val BANNER_DELAY_MS = 5_000L
        // Longest wait for the first screen-off event before a lock-screen or call run is voided
        // with NoLock.
        private const val LOCK_WAIT_MS = 60_000L
        // Pause after screen-off before lock polling starts; it also seeds the elapsed counter.
        private const val POST_DELAY_MS = 2_000L

        // Duration passed to holdWakeLock; the returned release function is called in a finally
        // block.
        private const val SCREEN_OFF_PHASE_MAX_MS = 27_000L

        // Gap between posting a banner and showing the question dialog.
        private const val ASK_DELAY_MS = 3_000L
        // How long awaitCall waits for this run's id on callShownRun before treating the call as
        // not shown.
        private const val CALL_WAIT_MS = 15_000L

        // Step of the lock poll. With the 2000 ms seed, elapsed reads 2000, 2500, 3000 and so on.
        private const val LOCK_POLL_MS = 500L
    }

    /**
     * A stored id is reused; otherwise a fresh UUID is generated and written back, so later reads
     * and matchesReturn see the same owner.
     */
    val owner: NotificationTestOwner = NotificationTestOwner(
        ownerId = savedState.get<String>(OWNER_ID) ?: UUID.randomUUID().toString().also {
            savedState.set(OWNER_ID, it)
        },
        host = if (savedState.get<Boolean>(SHELL) == true) NotificationTestOwner.Host.SHELL
            else NotificationTestOwner.Host.HOSTED
    )

    /**
     * All three checks must pass: the route's runId equals the active run's, its ownerId is this
     * owner's, and leases agrees. With no active run, the left side is null.
     */
    fun matchesReturn(route: NotificationTestReturnRoute): Boolean =
        activeRun?.runId == route.runId && route.ownerId == owner.ownerId &&
            leases.matches(route.ownerId, route.runId, route.kind)

    private val _state = MutableStateFlow(NotificationTestContract.State())
    val state: StateFlow<NotificationTestContract.State> = _state.asStateFlow()

    /**
     * trySend never suspends. If the buffer is full the effect is dropped, and receiveAsFlow gives
     * each effect to a single collector.
     */
    private val _effect = Channel<NotificationTestContract.Effect>(Channel.BUFFERED)
    val effect: Flow<NotificationTestContract.Effect> = _effect.receiveAsFlow()

    /**
     * Non-null from a successful claim until runGuarded's cleanup. It blocks a second start or
     * confirm while set.
     */
    private var activeRun: NotificationTestRun? = null
    private var runJob: Job? = null
    /**
     * Completed by onAnswer with the user's answer. Only non-call runs await it.
     */
    private var answer: CompletableDeferred<Boolean>? = null
    /**
     * Bumped by each start, dismiss and confirm. A precheck whose captured value no longer matches
     * drops its result instead of opening a dialog.
     */
    private var precheckGeneration: Int = 0

    /**
     * Loads stored results immediately so the screen can leave its loading state.
     */
    init {
        reload()
    }

    fun dispatch(intent: NotificationTestContract.Intent) {
        when (intent) {
            is NotificationTestContract.Intent.Start -> onStart(intent.kind)
            NotificationTestContract.Intent.ConfirmStart -> onConfirmStart()
            is NotificationTestContract.Intent.Answer -> onAnswer(intent)
            NotificationTestContract.Intent.Cancel -> {
                // Phase goes to FINISHING before cancelling. The cancellation then runs
                // runGuarded's finally block, which clears the run.
                if (activeRun == null) return
                _state.update { it.copy(phase = NotificationTestContract.Phase.FINISHING, dialog = null) }
                runJob?.cancel()
            }
            NotificationTestContract.Intent.DismissDialog -> {
                // Invalidates any precheck still in flight. An open Question is kept, because a
                // running banner or lock run is suspended waiting for its answer.
                precheckGeneration += 1
                _state.update { if (it.dialog is NotificationTestContract.Dialog.Question) it else it.copy(dialog = null) }
            }
            is NotificationTestContract.Intent.OpenFix -> {
                _state.update { it.copy(dialog = null) }
                _effect.trySend(NotificationTestContract.Effect.OpenFix(intent.fix))
            }
            NotificationTestContract.Intent.OpenGuide -> {
                _state.update { it.copy(dialog = null) }
                _effect.trySend(NotificationTestContract.Effect.OpenGuide)
            }
            // Re-shows the question for a posted non-call run. CALL is skipped because awaitCall
            // resolves it without a question.
            NotificationTestContract.Intent.Resume -> {
                reload()
                val run = activeRun
                if (run != null && _state.value.phase == NotificationTestContract.Phase.POSTED &&
                    run.kind != NotificationTestKind.CALL
                ) {
                    _state.update {
                        it.copy(dialog = NotificationTestContract.Dialog.Question(run.kind, run.runId))
                    }
                }
            }
        }
    }

    /**
     * Ignored while a run is active. The generation captured here is compared again after the
     * suspending reads.
     */
    private fun onStart(kind: NotificationTestKind) {
        if (activeRun != null) return
        val generation = ++precheckGeneration
        viewModelScope.launch {
            try {
                val readiness = repository.readReadiness()
                val dnd = withContext(io) { device.isDndOn() }
                // The reads suspend, so a confirm or dismiss may have happened meanwhile. In that
                // case the result is discarded.
                if (activeRun != null || generation != precheckGeneration) return@launch
                // A null result means no blocker, and the Intro dialog for this kind is shown.
                val block = NotificationTestRules.precheck(kind, readiness, dnd)
                if (block != null) L.i { "[NotificationTest] blocked kind=${kind.logName} block=${block.block}" }
                _state.update {
                    it.copy(
                        dialog = if (block != null) {
                            NotificationTestContract.Dialog.Blocked(block.block, block.fix)
                        } else {
                            NotificationTestContract.Dialog.Intro(kind)
                        }
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Exception) {
                // On failure only a log is written, and the dialog stays as it was.
                L.w { "[NotificationTest] precheck_failed kind=${kind.logName} error=${t.javaClass.simpleName}" }
            }
        }
    }

    /**
     * Acts only while an Intro dialog is showing, and takes the kind from that dialog.
     */
    private fun onConfirmStart() {
        if (activeRun != null) return

        val kind = (_state.value.dialog as? NotificationTestContract.Dialog.Intro)?.kind ?: return
        // A null claim means another run holds the lease; the user gets the BUSY notice and
        // nothing starts.
        val run = leases.claim(owner, kind)
        if (run == null) {
            L.i { "[NotificationTest] claim_rejected reason=busy" }
            _state.update {
                it.copy(dialog = NotificationTestContract.Dialog.Info(NotificationTestContract.Notice.BUSY))
            }
            return
        }

        // State is set before launching so runGuarded finds activeRun and answer ready. The
        // generation bump discards any precheck still running.
        activeRun = run
        answer = CompletableDeferred()
        precheckGeneration++
        _state.update {
            it.copy(
                running = run.kind,
                runId = run.runId,
                phase = if (run.kind == NotificationTestKind.BANNER) {
                    NotificationTestContract.Phase.COUNTDOWN
                } else {
                    NotificationTestContract.Phase.WAIT_LOCK
                },
                dialog = null
            )
        }
        // UNDISPATCHED runs runGuarded on the caller's thread up to its first suspension (the
        // banner delay or the screen-off wait). Only then does launch return and runJob get
        // assigned.
        runJob = viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            runGuarded(run)
        }
    }

    /**
     * Every check must hold: a Question for this run is open, leases still owns the run, the phase
     * is POSTED and a fingerprint exists. A stale or repeated answer is dropped.
     */
    private fun onAnswer(intent: NotificationTestContract.Intent.Answer) {
        val run = activeRun ?: return
        val question = _state.value.dialog as? NotificationTestContract.Dialog.Question
        if (question == null || intent.runId != run.runId || question.runId != run.runId ||
            !leases.owns(run) || _state.value.phase != NotificationTestContract.Phase.POSTED ||
            _state.value.postedFingerprint == null
        ) return
        _state.update {
            it.copy(phase = NotificationTestContract.Phase.FINISHING, dialog = null)
        }
        answer?.complete(intent.seen)
    }

    /**
     * Private exceptions used to pick the terminal dialog in runGuarded's catch blocks.
     */
    private class Voided(val reason: VoidReason) : Exception()
    private class NoLock : Exception()
    private class PostFailed : Exception()
    private class PersistenceFailed : Exception()

    /**
     * Every exit path sets terminal, and the finally block shows it after releasing the run
     * through lifetime.finish. retainCallTicket becomes true only when a CALL run returns normally
     * from awaitCall.
     */
    private suspend fun runGuarded(run: NotificationTestRun) {
        var terminal: NotificationTestContract.Dialog? = null
        var retainCallTicket = false
        try {
            L.i { "[NotificationTest] start kind=${run.kind.logName} host=${run.owner.host}" }
            // Banner path: after the countdown, DND voids the run; otherwise it posts and waits
            // before asking.
            if (run.kind == NotificationTestKind.BANNER) {
                delay(BANNER_DELAY_MS)
                if (withContext(io) { device.isDndOn() }) throw Voided(VoidReason.DND)
                post(run)
                delay(ASK_DELAY_MS)
                _state.update {
                    // The question appears only if the phase is still POSTED, so a Cancel during
                    // the wait (phase FINISHING) suppresses it.
                    if (it.phase == NotificationTestContract.Phase.POSTED) {
                        it.copy(dialog = NotificationTestContract.Dialog.Question(run.kind, run.runId))
                    } else it
                }
            } else {
                // Runs for every non-banner kind. If no screen-off arrives within 60 s, the run
                // ends with the NO_LOCK notice.
                withTimeoutOrNull(LOCK_WAIT_MS) { device.screenOffEvents().first() } ?: throw NoLock()
                // Keep the device awake while the lock screen settles and the notification is posted.
                val releaseWake = device.holdWakeLock(SCREEN_OFF_PHASE_MAX_MS)
                // Releases the wake lock on every exit, including the CALL return, voids and
                // cancellation.
                try {
                    delay(POST_DELAY_MS)
                    var elapsed = POST_DELAY_MS
                    // NotificationTestRules.awaitingLock decides from keyguard state,
                    // interactivity and elapsed ms whether to keep polling. The loop ends once it
                    // returns false.
                    while (withContext(io) {
                            NotificationTestRules.awaitingLock(device.isKeyguardLocked(), device.isInteractive(), elapsed)
                        }
                    ) {
                        delay(LOCK_POLL_MS)
                        elapsed += LOCK_POLL_MS
                    }

                    // The device state is re-checked after waiting. DND or an unlocked keyguard
                    // voids the run before anything is posted.
                    voidReasonNow(run.kind)?.let { throw Voided(it) }
                    post(run)
                    // A CALL run never awaits an answer. The awaitCall result becomes the terminal
                    // dialog, and return still passes through both finally blocks.
                    if (run.kind == NotificationTestKind.CALL) {
                        terminal = awaitCall(run)
                        retainCallTicket = true
                        return
                    }
                } finally {
                    releaseWake()
                }
            }

            // Suspends until onAnswer completes the deferred, which onConfirmStart created before
            // launching this job.
            val seen = answer!!.await()
            // If the lease was lost, check throws IllegalStateException. The general catch turns
            // that into the POST_FAILED notice.
            check(leases.owns(run))
            val fingerprint = checkNotNull(_state.value.postedFingerprint)
            _state.update { it.copy(phase = NotificationTestContract.Phase.FINISHING) }
            // persist turns any write error into PersistenceFailed, which maps to the
            // PERSISTENCE_FAILED notice.
            persist {
                repository.record(
                    run.kind,
                    if (seen) NotificationTestOutcome.OK else NotificationTestOutcome.FAIL,
                    fingerprint
                )
            }
            logResult(run.kind, if (seen) "ok" else "fail", if (seen) "seen" else "not_seen")
            // A seen notification ends with no dialog. Not seen shows Failed with the
            // MESSAGE_CATEGORY fix.
            terminal = if (!seen) {
                NotificationTestContract.Dialog.Failed(run.kind, NotificationFix.MESSAGE_CATEGORY)
            } else null
        } catch (e: CancellationException) {
            logResult(run.kind, "void", "canceled")
            throw e
        } catch (t: Voided) {
            logResult(run.kind, "void", t.reason.logName)
            terminal = NotificationTestContract.Dialog.Info(
                when (t.reason) {
                    VoidReason.DND -> NotificationTestContract.Notice.VOID_DND
                    VoidReason.NOT_LOCKED -> NotificationTestContract.Notice.VOID_NOT_LOCKED
                    VoidReason.UNLOCKED -> NotificationTestContract.Notice.VOID_UNLOCKED
                }
            )
        } catch (_: NoLock) {
            logResult(run.kind, "void", "no_lock")
            terminal = NotificationTestContract.Dialog.Info(NotificationTestContract.Notice.NO_LOCK)
        } catch (_: PostFailed) {
            logResult(run.kind, "fail", "post_failed", degraded = true)
            terminal = NotificationTestContract.Dialog.Info(NotificationTestContract.Notice.POST_FAILED)
        } catch (_: PersistenceFailed) {
            L.w { "[NotificationTest] persistence_failed kind=${run.kind.logName}" }
            terminal = NotificationTestContract.Dialog.Info(NotificationTestContract.Notice.PERSISTENCE_FAILED)
        } catch (t: Exception) {
            L.w { "[NotificationTest] run_failed kind=${run.kind.logName} error=${t.javaClass.simpleName}" }
            logResult(run.kind, "void", "error")
            terminal = NotificationTestContract.Dialog.Info(NotificationTestContract.Notice.POST_FAILED)
        } finally {
            // NonCancellable lets lifetime.finish and the reset suspend even when the job was
            // cancelled.
            _state.update { it.copy(phase = NotificationTestContract.Phase.FINISHING, dialog = null) }
            withContext(NonCancellable) {
                val lifetimeClosed = lifetime.finish(run, retainCallTicket = retainCallTicket)
                // A false result overrides terminal, even after a recorded success, with
                // PERSISTENCE_FAILED.
                if (!lifetimeClosed) {
                    terminal = NotificationTestContract.Dialog.Info(NotificationTestContract.Notice.PERSISTENCE_FAILED)
                }
                // State is cleared only if this run is still active, and the stored results are
                // reloaded.
                if (activeRun == run) {
                    activeRun = null
                    answer = null
                    _state.update {
                        it.copy(
                            running = null,
                            phase = null,
                            runId = null,
                            postedAt = 0L,
                            postedFingerprint = null,
                            dialog = terminal
                        )
                    }
                    reload()
                }
            }
        }
    }

    /**
     * DND is checked first. For example, a call run with the keyguard unlocked gives NOT_LOCKED,
     * and a banner run with the keyguard locked gives UNLOCKED.
     */
    private suspend fun voidReasonNow(kind: NotificationTestKind): VoidReason? = withContext(io) {
        when {
            device.isDndOn() -> VoidReason.DND
            kind == NotificationTestKind.BANNER && device.isKeyguardLocked() ->
                VoidReason.UNLOCKED
            kind != NotificationTestKind.BANNER && !device.isKeyguardLocked() ->
                VoidReason.NOT_LOCKED
            else -> null
        }
    }

    /**
     * Cancellation passes through unchanged; any other failure becomes PersistenceFailed.
     */
    private suspend fun persist(write: suspend () -> Unit) {
        try {
            write()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            throw PersistenceFailed()
        }
    }

    /**
     * The time and fingerprint are taken before posting. For CALL, they are saved with prepareCall
     * first, so a failed write aborts before any notification is posted.
     */
    private suspend fun post(run: NotificationTestRun) {
        check(leases.owns(run))
        val postedAt = clock.nowMs()
        val fingerprint = repository.fingerprint(run.kind)
        if (run.kind == NotificationTestKind.CALL) {
            persist {
                repository.prepareCall(run.runId, fingerprint, postedAt)
            }
        }
        // A false result from poster.post ends the run with the POST_FAILED notice, logged at
        // warning level.
        if (!poster.post(run)) throw PostFailed()
        // The phase goes to WAIT_CALL for calls, otherwise POSTED, which both the ask step and
        // onAnswer require.
        _state.update {
            it.copy(
                postedAt = postedAt,
                postedFingerprint = fingerprint,
                phase = if (run.kind == NotificationTestKind.CALL) {
                    NotificationTestContract.Phase.WAIT_CALL
                } else NotificationTestContract.Phase.POSTED
            )
        }
    }

    private suspend fun awaitCall(run: NotificationTestRun): NotificationTestContract.Dialog? {
        // Success is this run's id appearing on callShownRun within 15 s. It returns null, so no
        // dialog is shown.
        if (withTimeoutOrNull(CALL_WAIT_MS) {
                repository.callShownRun.first { it == run.runId }
            } != null) return null

        // On timeout, devices that open a vendor popup directly get the OEM_POPUP fix in the
        // Failed dialog.
        val fix = if (withContext(io) { device.opensVendorPopupDirectly() }) {
            NotificationFix.OEM_POPUP
        } else null
        // Checks the current value again in case the signal arrived during the device query.
        if (repository.callShownRun.value == run.runId) return null
        voidReasonNow(run.kind)?.let { throw Voided(it) }
        _state.update { it.copy(phase = NotificationTestContract.Phase.FINISHING) }
        val update = repository.recordCallTimeout(run.runId, clock.nowMs())
        // The repository's verdict decides the result: RECORDED means Failed, ALREADY_SHOWN means
        // no dialog, and REJECTED or a persistence failure throws into runGuarded's matching
        // catch.
        return when (update) {
            NotificationTestCallUpdate.RECORDED -> {
                logResult(run.kind, "fail", "timeout")
                NotificationTestContract.Dialog.Failed(run.kind, fix)
            }
            NotificationTestCallUpdate.ALREADY_SHOWN -> null
            NotificationTestCallUpdate.REJECTED -> throw PostFailed()
            NotificationTestCallUpdate.PERSISTENCE_FAILED ->
                throw PersistenceFailed()
        }
    }

    private fun logResult(
        kind: NotificationTestKind,
        outcome: String,
        reason: String,
        degraded: Boolean = false
    ) {
        // The message is a lambda handed to the logger as is. The degraded flag only chooses
        // warning level instead of info.
        val message = {
            "[NotificationTest] result kind=${kind.logName} outcome=$outcome " +
                "reason=$reason brand=${OemBrand.current()}"
        }
        if (degraded) L.w(message) else L.i(message)
    }

    /**
     * Runs on its own coroutine. loaded becomes true even on failure, in which case the previous
     * results stay in place.
     */
    private fun reload() {
        viewModelScope.launch {
            try {
                val readiness = repository.readReadiness()
                _state.update { it.copy(loaded = true, results = readiness.testResults) }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Exception) {
                L.w { "[NotificationTest] load_failed error=${t.javaClass.simpleName}" }
                _state.update { it.copy(loaded = true) }
            }
        }
    }

    /**
     * Hands the possibly null run job to lifetime.cancelAndJoin before the base class clears.
     */
    override fun onCleared() {
        lifetime.cancelAndJoin(runJob)
        super.onCleared()
    }
}
