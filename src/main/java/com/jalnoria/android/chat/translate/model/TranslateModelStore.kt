package com.jalnoria.android.chat.translate.model

import android.app.DownloadManager.STATUS_FAILED
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.chat.translate.ModelId
import com.jalnoria.android.chat.translate.TranslateLang
import com.jalnoria.android.chat.translate.backend.TranslateBackend
import com.jalnoria.android.chat.translate.backend.TranslateBackendException
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Translation model downloader/state store.
 *
 * Tracks the state of each required model, dispatches one download at a time through the
 * backend, and polls the DownloadManager row with a watchdog to mark downloads without progress
 * as stuck. Failed attempts are backed off via [TranslateModelFailureState].
 */

@Singleton
class TranslateModelStore @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appState: DataStore<Preferences>,
    private val dbRoomStore: DBRoomStore,
    private val gson: Gson,
    private val backend: TranslateBackend,
) {

    /** Model whose download is currently running, guarded by [downloadLock]. */
    @Volatile
    internal var inFlight: ModelId? = null

    /** Job running the download of [inFlight]. */
    @Volatile
    internal var inFlightJob: Job? = null

    private val probe = TranslateModelDownloadProbe(context)
    private val failureState = TranslateModelFailureState(appState, gson)

    private val _state = MutableStateFlow<Map<ModelId, ModelState>>(emptyMap())
    val state: StateFlow<Map<ModelId, ModelState>> = _state.asStateFlow()

    /** Lock-free sync cache updated on MutableStateFlow changes, used for isReady judgement. */
    @Volatile
    private var readyCache: Set<ModelId> = emptySet()

    /** Required model set derived from current translation settings (used to watch network recovery). */
    private val requiredCache = AtomicReference<Set<ModelId>>(emptySet())

    /** Whether the app is in the foreground; the network watcher is registered only while foregrounded. */
    @Volatile
    private var foreground: Boolean = true

    /**
     * Guards inFlight and inFlightJob so that only one download starts at a time.
     */
    internal val downloadLock = Mutex()

    private val networkWatcher = TranslateNetworkWatcher(context) { vpnUp ->
        val trigger = if (vpnUp) DownloadTrigger.VPN_UP else DownloadTrigger.NETWORK_AVAILABLE
        // Network restore: automatically retry all required models that are not ready yet.
        requiredCache.get().filter { it !in readyCache }.forEach { appScope.launch { dispatchDownload(it, trigger, ignoreBackoff = false) } }
    }

    /** Uses a fixed model regardless of target. */
    fun requiredModels(target: TranslateLang): Set<ModelId> = setOf(ModelId(TranslateLang.ZH.code))

    /** Are all models required by this target present? Readiness at the target dimension for the UI (only ALL-ready is ready). */
    fun isReady(target: TranslateLang): Boolean = requiredModels(target).all { it in readyCache }

    /** Is this model already on device? Model-level sync query. */
    fun isReady(model: ModelId): Boolean = model in readyCache

    /**
     * Syncs the required set from the DB, restores Ready models and dispatches the missing ones,
     * attaching to an in-flight DownloadManager row if there is one.
     */
    fun syncOnStart() {
        if (!backend.isSupported()) return
        appScope.launch { runCatching { syncInternal() }.onFailure { L.w { "[TranslateModel] syncOnStart failed: ${it.stackTraceToString()}" } } }
    }

    // ── Public API ──

    /** User-visible translation flows ensure the required models exist. */
    fun ensureDownloaded(target: TranslateLang, trigger: DownloadTrigger) {
        requiredModels(target).forEach { ensureDownloaded(it, trigger) }
    }

    fun ensureDownloaded(model: ModelId, trigger: DownloadTrigger) {
        // The model joins the required set before dispatch so network recovery and the
        // post-download chain include it.
        requiredCache.updateAndGet { it + model }
        appScope.launch { dispatchDownload(model, trigger, ignoreBackoff = false) }
    }

    /**
     * Starts or reuses the downloads of the models and waits until each of them ends. Stops at the
     * first download that does not complete.
     */
    suspend fun awaitReady(target: TranslateLang): Boolean = awaitReady(requiredModels(target))

    suspend fun awaitReady(models: Set<ModelId>): Boolean {
        if (!backend.isSupported()) return false
        requiredCache.updateAndGet { it + models }
        var waitOutcome: DownloadWaitOutcome? = null
        for (m in models) {
            if (isReady(m)) continue

            // The backend may already have the model even though no Ready state was recorded.
            if (isModelOnDevice(m)) {
                // This path skips dispatchDownload, so the persisted failure state must be loaded
                // here before the backoff record is cleared.
                failureState.ensureLoaded()
                failureState.onSuccess(m)
                setState(m, ModelState.Ready)
                waitOutcome = null
                continue
            }

            dispatchDownload(m, DownloadTrigger.MANUAL_TRANSLATE, ignoreBackoff = true)

            // Wait for the in-flight download of this model; wait again if its job was cancelled and replaced.
            var outcome = DownloadWaitOutcome.COMPLETED
            while (true) {
                val job = downloadLock.withLock {
                    val current = inFlightJob
                    // A null job, or one for a different model, ends the wait with COMPLETED; the
                    // final readiness check then decides the result.
                    if (inFlight == m) current else null
                } ?: break
                outcome = awaitDownload(job, m, state)
                // A cancelled job may have been replaced by a stuck restart for the same model, so
                // the in-flight job is read again and awaited.
                if (outcome != DownloadWaitOutcome.COMPLETED || !job.isCancelled) break
            }

            if (outcome != DownloadWaitOutcome.COMPLETED) {
                waitOutcome = outcome
                break
            }
        }
        // A COMPLETED wait does not mean success, since the download may have ended in Failed, so
        // readiness is checked again for every model.
        val ready = models.all { isReady(it) }
        val outcomeStr = when {
            ready -> "ready"
            // waitOutcome is set only when the loop stopped on a wait that did not complete.
            waitOutcome != null -> waitOutcome.name.lowercase()
            else -> "failed"
        }
        L.i {
            "[TranslateModel] awaitReady models=${models.joinToString(transform = ::awaitReadyModelName)} outcome=$outcomeStr"
        }
        return ready
    }

    /** Manual retry (settings page): ignore backoff and try the target's models now. */
    fun retryNow(target: TranslateLang) {
        requiredCache.updateAndGet { it + requiredModels(target) }
        requiredModels(target).forEach {
            appScope.launch { dispatchDownload(it, DownloadTrigger.SETTINGS_RETRY, ignoreBackoff = true) }
        }
    }

    /** Cancels the in-flight download of [model] and resets its state. */
    fun cancel(model: ModelId) {
        appScope.launch {
            withContext(NonCancellable) {
                downloadLock.withLock {
                    // Only the matching in-flight download is torn down; the state is reset to
                    // NotStarted either way.
                    if (inFlight == model) {
                        tearDownInFlight()
                        stopWatchdog()
                    }
                }
            }
            setState(model, ModelState.NotStarted)
        }
    }

    /** Tears down the DM job and local in-flight tracking. */
    internal fun tearDownInFlight() {
        // The DM row is removed before the job is cancelled so the download does not continue
        // outside this store.
        probe.snapshot()?.let { probe.remove(it.downloadId) }
        inFlightJob?.cancel()
        inFlight = null
        inFlightJob = null
    }

    // ── Foreground / background ──

    fun onForeground() {
        if (!backend.isSupported()) return
        foreground = true
        syncOnStart()
        // The watchdog was stopped on background, so it is restarted for a download still in
        // flight.
        inFlight?.let { startWatchdog(it) }
    }

    fun onBackground() {
        foreground = false
        stopWatchdog()
        networkWatcher.unregister()
    }

    // ── Logout cleanup ──

    fun clearOnLogout() {
        L.i { "[TranslateModel] cleared on logout" }
        networkWatcher.unregister()
        stopWatchdog()
        // The teardown runs asynchronously, so inFlight may still be set briefly after this
        // returns.
        appScope.launch {
            withContext(NonCancellable) {
                downloadLock.withLock { tearDownInFlight() }
            }
        }
        failureState.clear()
        requiredCache.set(emptySet())
        // setState is bypassed here, so the ready cache is cleared by hand to match the emptied
        // map.
        readyCache = emptySet()
        _state.value = emptyMap()
    }

    // ── Internal implementation ──

    private suspend fun syncInternal() {
        failureState.ensureLoaded()

        // Sole source of required set: get active targets from DB, then map to the required models.
        val required = withContext(Dispatchers.IO) {
            // Unknown setting values are dropped, and the linked set removes duplicates while
            // keeping order; since requiredModels is fixed, several targets collapse to one model.
            dbRoomStore.activeTranslateTargets
                .mapNotNull { TranslateLang.fromSetting(it.toInt()) }
                .flatMapTo(linkedSetOf()) { requiredModels(it) }
        }
        requiredCache.set(required)

        if (required.isEmpty()) {
            L.i { "[TranslateModel] syncOnStart required=0 downloaded=0 adopted=0" }
            // Nothing is required, so no network recovery needs watching.
            networkWatcher.unregister()
            return
        }

        // Reconcile each model: local status + attach to DM job
        var downloaded = 0
        var adopted = 0
        for (id in required) {
            if (isModelOnDevice(id)) {
                downloaded++
                failureState.onSuccess(id)
                setState(id, ModelState.Ready)
                continue
            }

            // A failed DM row is not adopted.
            val probeInflight = probe.snapshot()?.takeIf { it.status != STATUS_FAILED }
            if (probeInflight != null) adopted++

            // An adopted in-flight row ignores backoff.
            dispatchDownload(id, DownloadTrigger.FOREGROUND, ignoreBackoff = probeInflight != null)
        }

        L.i { "[TranslateModel] syncOnStart required=${required.size} downloaded=$downloaded adopted=$adopted" }
        updateNetworkWatcher()
    }

    /**
     * Enqueue entry point.
     * - Another download in flight: skip, unless a [STUCK_RESTART_TRIGGERS] trigger finds this model stuck,
     *   in which case the in-flight download is torn down and restarted.
     * - Already on device: record Ready.
     * - DM disabled: enter a terminal failed state.
     * - [BACKOFF_CLEARING_TRIGGERS] reset the backoff; other triggers skip while in backoff unless [ignoreBackoff].
     * - Otherwise start [runDownload].
     */
    internal suspend fun dispatchDownload(
        model: ModelId,
        trigger: DownloadTrigger,
        ignoreBackoff: Boolean,
    ) {
        if (!backend.isSupported()) return
        failureState.ensureLoaded()

        downloadLock.withLock {
            if (inFlight != null) {
                if (!STUCK_RESTART_TRIGGERS.contains(trigger)) return
                // The stuck flag is read for the requested model, so a stuck download of a
                // different in-flight model is never torn down by this call.
                val stuck = (_state.value[model] as? ModelState.Downloading)?.stuck == true
                if (!stuck) return
                // Teardown clears inFlightJob first, so the cancelled attempt sees itself as
                // replaced and leaves the state written on the next line alone.
                tearDownInFlight()
                setState(model, ModelState.NotStarted)
            }

            if (isModelOnDevice(model)) {
                failureState.onSuccess(model)
                setState(model, ModelState.Ready)
                return
            }
            if (!probe.isAvailable()) {
                // The backoff record is not touched, and the retry time of 0 stores no retry
                // schedule.
                setState(model, ModelState.Failed(FailureReason.DM_DISABLED, 0))
                L.w { "[TranslateModel] download skipped model=$model reason=DM_DISABLED" }
                return
            }
            if (trigger in BACKOFF_CLEARING_TRIGGERS) {
                // Explicit user intent: ignore backoff and clear the record.
                failureState.reset(model)
            } else if (!ignoreBackoff) {
                // For example, a stored retry time of now + 30_000 gives remainingMs 30_000, so
                // the call is skipped.
                val remainingMs = failureState.nextRetryAtMs(model) - System.currentTimeMillis()
                if (remainingMs > 0) {
                    L.i { "[TranslateModel] backoff skip model=$model trigger=$trigger remainingMs=$remainingMs" }
                    return
                }
            }

            inFlight = model
            inFlightJob = appScope.launch { runDownload(model, trigger) }
        }
    }

    private suspend fun runDownload(model: ModelId, trigger: DownloadTrigger) {
        L.i { "[TranslateModel] download start model=$model trigger=$trigger failCount=${failureState.failCount(model)}" }
        failureState.onAttempt(model)
        // A replaced attempt must not write results or clear the in-flight tracking of the new one.
        val thisJob = coroutineContext[Job]
        // Each attempt compares its own Job with the registered one; after a stuck restart or a
        // teardown, the old attempt no longer matches and must not publish Ready, Failed or
        // NotStarted over the new attempt.
        val isMine = { inFlightJob === thisJob }
        var releasedInFlight = false
        try {
            setState(model, ModelState.Downloading(0, 0, stuck = false))
            startWatchdog(model)
            backend.downloadModel(model)
            if (isMine()) {
                failureState.onSuccess(model)
                setState(model, ModelState.Ready)
                L.i { "[TranslateModel] download done model=$model ok=true reason=null nextRetryInMs=0" }
            } else {
                L.i { "[TranslateModel] replaced attempt ended model=$model ok=true" }
            }
        } catch (e: CancellationException) {
            // Cancellation resets to NotStarted without recording a failure, so no backoff
            // follows; the exception is rethrown to keep the coroutine cancelled.
            if (isMine()) setState(model, ModelState.NotStarted)
            throw e
        } catch (e: Exception) {
            val reason = classifyFailure(e)
            if (!isMine()) {
                L.i { "[TranslateModel] replaced attempt ended model=$model reason=$reason" }
            } else {
                // onFailure returns the next allowed retry time, which the Failed state carries
                // for the UI.
                val nextRetryAt = failureState.onFailure(model, reason)
                setState(model, ModelState.Failed(reason, nextRetryAt))
                L.w { "[TranslateModel] download done model=$model ok=false reason=$reason nextRetryInMs=${nextRetryAt - System.currentTimeMillis()}" }
            }
        } finally {
            // NonCancellable lets a cancelled attempt still take the lock and release the
            // in-flight tracking; otherwise withLock would throw on suspension and inFlight would
            // stay set.
            withContext(NonCancellable) {
                // Taking the lock here means this check runs only after dispatchDownload has
                // stored the new Job, even if the attempt ends at once.
                downloadLock.withLock {
                    // Only the registered attempt clears the in-flight tracking.
                    if (isMine()) {
                        stopWatchdog()
                        inFlight = null
                        inFlightJob = null
                        releasedInFlight = true
                    }
                }
            }
        }
        // Only the attempt that released the tracking chains onward; a replaced attempt returns so
        // it starts no second download.
        if (!releasedInFlight) return
        updateNetworkWatcher()
        // Continue with the next required model that is not ready yet.
        val next = requiredCache.get().firstOrNull { it != model && it !in readyCache }
        // The original trigger is passed on, so a backoff-clearing trigger also clears the next
        // model's backoff.
        if (next != null) dispatchDownload(next, trigger, ignoreBackoff = false)
    }

    // ── Watchdog ──

    @Volatile
    private var watchdogJob: Job? = null

    /**
     * Polls DM progress every [WATCHDOG_POLL_MS] and marks the download stuck once it made no
     * progress for [STUCK_NO_PROGRESS_MS]. Failed DM rows are removed.
     */
    private fun startWatchdog(model: ModelId) {
        stopWatchdog()
        watchdogJob = appScope.launch {
            // Starting below zero makes the first snapshot, even at 0 bytes, count as progress and
            // open the window.
            var lastBytes = -1L
            var lastProgressMs = System.currentTimeMillis()
            // Stuck is reported once per no-progress window.
            var stuckReported = false
            while (isActive) {
                delay(WATCHDOG_POLL_MS)
                // With no DM row the poll is skipped but lastProgressMs is kept, so time without a
                // row still counts toward stuck.
                val snap = probe.snapshot() ?: continue

                if (snap.status == STATUS_FAILED) {
                    probe.remove(snap.downloadId)
                    continue
                }

                val now = System.currentTimeMillis()
                if (snap.bytesSoFar > lastBytes) {
                    lastBytes = snap.bytesSoFar
                    lastProgressMs = now
                    // Progress that comes back means the stuck window is over; a new stuck window is reported again.
                    stuckReported = false
                }

                val noProgressMs = now - lastProgressMs
                // With a 1_000 ms poll and a 60_000 ms limit, about 60 polls without a byte
                // increase mark the download stuck.
                val nowStuck = noProgressMs >= STUCK_NO_PROGRESS_MS

                // Written only over a Downloading state, so a late poll leaves a finished download's state.
                setState(model, ModelState.Downloading(snap.bytesSoFar, snap.totalBytes, stuck = nowStuck)) { it is ModelState.Downloading }

                // onStuck is recorded once per window; the flag is reset only when bytes grow
                // again.
                if (nowStuck && !stuckReported) {
                    failureState.onStuck(model)
                    L.w {
                        "[TranslateModel] stuck model=$model bytes=${snap.bytesSoFar}/${snap.totalBytes} reason=${snap.reason} noProgressMs=$noProgressMs"
                    }
                    stuckReported = true
                }
            }
        }
    }

    internal fun stopWatchdog() {
        watchdogJob?.cancel()
        watchdogJob = null
    }

    // ── Network watcher management ──

    private fun updateNetworkWatcher() {
        // In the background the watcher is always unregistered, pending models or not.
        if (!foreground) { networkWatcher.unregister(); return }
        val required = requiredCache.get()
        val hasPending = required.any { it !in readyCache }
        if (hasPending) networkWatcher.register() else networkWatcher.unregister()
    }

    // ── Local state backing ──

    private suspend fun isModelOnDevice(model: ModelId): Boolean = try {
        // Any failure of the query counts as not downloaded, so a download is attempted.
        backend.isModelDownloaded(model)
    } catch (t: Throwable) {
        L.w { "[TranslateModel] isModelDownloaded failed model=$model: ${t.stackTraceToString()}" }
        false
    }

    /**
     * All writes to `_state.value` pass through this: update cache synchronously + state-transition log.
     * The write happens only while [over] accepts the model's current state.
     */
    private fun setState(model: ModelId, newState: ModelState, over: (ModelState?) -> Boolean = { true }) {
        val before = _state.getAndUpdate { if (over(it[model])) it + (model to newState) else it }[model]
        if (!over(before)) return
        // The ready set is rebuilt from the whole map after each write so the lock-free isReady
        // reads match the flow.
        readyCache = _state.value.filterValues { it is ModelState.Ready }.keys
        // Progress updates keep the same label, so only real transitions are logged.
        if (stateLabel(before) != stateLabel(newState)) {
            L.i { "[TranslateModel] state model=$model ${stateLabel(before)} -> ${stateLabel(newState)}" }
        }
    }

    private fun stateLabel(state: ModelState?): String = when (state) {
        null -> "none"
        ModelState.NotStarted -> "NotStarted"
        ModelState.Ready -> "Ready"
        is ModelState.Downloading -> if (state.stuck) "Downloading(stuck)" else "Downloading"
        is ModelState.Failed -> "Failed(${state.reason})"
    }

    // ── Failure classification ──

    /** Map backend exceptions to stable failure reasons. */
    private fun classifyFailure(throwable: Throwable): FailureReason {
        return when ((throwable as? TranslateBackendException)?.kind) {
            TranslateBackendException.Kind.NETWORK -> FailureReason.NO_NETWORK
            TranslateBackendException.Kind.NO_SPACE -> FailureReason.NO_SPACE
            TranslateBackendException.Kind.DOWNLOAD_MANAGER_DISABLED -> FailureReason.DM_DISABLED
            TranslateBackendException.Kind.CANCELLED,
            TranslateBackendException.Kind.UNSUPPORTED,
            TranslateBackendException.Kind.OTHER,
            null -> FailureReason.SDK_ERROR
        }
    }

    private companion object {
        /** Watchdog polling interval. */
        const val WATCHDOG_POLL_MS = 1_000L

        /** If a download has no progress for this many ms, mark it stuck. */
        const val STUCK_NO_PROGRESS_MS = 60_000L

        /**
         * These triggers reset the failure record before starting, so backoff never delays them.
         */
        val BACKOFF_CLEARING_TRIGGERS = setOf(
            DownloadTrigger.SETTINGS_RETRY,
            DownloadTrigger.SETTINGS_SELECT,
            DownloadTrigger.VPN_UP,
            DownloadTrigger.MANUAL_TRANSLATE,
        )

        /** User-intent triggers that may tear down a stuck in-flight download and restart it. */
        val STUCK_RESTART_TRIGGERS = setOf(
            DownloadTrigger.SETTINGS_RETRY,
            DownloadTrigger.MANUAL_TRANSLATE,
        )
    }
}

private fun awaitReadyModelName(model: ModelId): String = model.code
