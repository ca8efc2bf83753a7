/*
 * Keeps room pins in step with the set of focused groups. A focused group gets its room pinned and
 * marked as owned, and an owned pin is dropped or released once the group leaves focus. Changes to
 * rooms, deleted-row records and effective focus each call the coalescer, which runs reconcile.
 * Reconcile imports a legacy opt-out marker once, then runs the pass, and retries later if it
 * fails. Manual pins and passes both run under one mutex, so the marks they write never
 * interleave.
 */
package com.jalnoria.android.chat.focus

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.utils.globalServices

import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.jalnoria.app.database.WCDBUpdateService

/** Invariant: pin-state mutations are serialized under `mutex`. */
@Singleton
class FocusPinCoordinator internal constructor(
    private val store: FocusPinStore,
    private val repository: GroupFocusRepository,
    val deletedRows: FocusDeletedRowStore,
    private val dataStore: DataStore<Preferences>,
    private val scope: CoroutineScope,
    roomChanges: Flow<Unit>,
    private val selfId: () -> String?,
    private val clock: () -> Long,
    private val io: CoroutineDispatcher = Dispatchers.IO,
    val retryDelayMs: Long = RETRY_DELAY_MS,
) {
    private companion object {
        /**
         * Default wait of 15 s before a failed reconcile asks the coalescer again.
         */
        const val RETRY_DELAY_MS = 15_000L
    }

    /**
     * Room changes come from the database update stream, selfId is null while the global id is
     * empty, and time is wall-clock milliseconds.
     */
    @Inject
    constructor(
        store: DbFocusPinStore,
        repository: GroupFocusRepository,
        deletedRows: FocusDeletedRowStore,
        dataStore: DataStore<Preferences>,
        scope: CoroutineScope,
    ) : this(
        store = store,
        repository = repository,
        deletedRows = deletedRows,
        dataStore = dataStore,
        scope = scope,
        roomChanges = WCDBUpdateService.roomTableUpdated,
        selfId = { globalServices.myId.takeIf { it.isNotEmpty() } },
        clock = { System.currentTimeMillis() },
    )

    private val mutex = Mutex()
    /**
     * Written by the init coroutine outside the mutex and read during passes, hence volatile;
     * while false, no room is created for any target.
     */
    @Volatile private var deletedRowsKnown = false
    /**
     * Read and set only inside reconcile's lock; once true, the legacy key is not consulted again
     * by this instance.
     */
    private var legacyImported = false
    private var retryJob: Job? = null

    /**
     * The three change streams and the retry path all call request(); inside this class only the
     * coalescer calls reconcile.
     */
    val coalescer = FocusFetchCoalescer(scope) { reconcile() }

    /**
     * Both stores load before any subscription starts, so the first pass works on loaded focus and
     * deletion data.
     */
    init {
        scope.launch {
            repository.ensureLoaded()
            deletedRowsKnown = deletedRows.ensureLoaded()
            // Subscribed before the first reconcile can read the rooms, so no change in between is lost.
            launch(start = CoroutineStart.UNDISPATCHED) { roomChanges.collect { coalescer.request() } }
            launch { deletedRows.deletedGids.collect { coalescer.request() } }
            repository.effective.collect { coalescer.request() }
        }
    }

    /**
     * Mutex is not reentrant, so a block passed here must not call setGroupPin or reconcile, or it
     * suspends forever.
     */
    suspend fun <T> serialized(block: suspend () -> T): T = mutex.withLock { block() }

    suspend fun setGroupPin(gid: String, pinned: Boolean): Unit = withContext(io) {
        mutex.withLock {
            // Mark 2 records a user choice on a focused group, and passes pin only where the mark
            // is 0. For example, unpinning focused group g writes pin null with mark 2, so runPass
            // will not re-pin g.
            val mark = if (gid in currentTargets()) 2 else 0
            if (store.pinState(gid) == null) {
                store.ensureVisibleRoom(gid, clock())
                checkNotNull(store.pinState(gid)) { "room not created" }
            }
            store.writePin(gid, if (pinned) clock() else null, mark)
            L.i { "[GroupFocus] manual pin pinned=$pinned mark=$mark" }
        }
    }

    /** Failures retry after [retryDelayMs]; the next reconcile cancels a pending retry. */
    suspend fun reconcile(): Unit = withContext(io) {
        mutex.withLock {
            retryJob?.cancel()
            retryJob = null
            var succeeded = false
            try {
                importLegacyMark()
                runPass()
                succeeded = true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.w { "[GroupFocus] pin reconcile failed error=${e::class.java.simpleName}" }
            }
            // The retry is launched in scope outside this lock and goes back through the
            // coalescer.
            if (!succeeded) retryJob = scope.launch { delay(retryDelayMs); coalescer.request() }
        }
    }

    private fun currentTargets(): Set<String> = repository.effectiveNow().let { focus ->
        focus.groupIds.filterTo(mutableSetOf()) { focus.isFocusedGroup(it) }
    }

    /**
     * False until the deleted-row store has loaded, and false for any gid recorded as deleted, so
     * removed rooms are not recreated.
     */
    private fun mayMaterialize(gid: String) =
        deletedRowsKnown && gid !in deletedRows.deletedGids.value

    private fun runPass() {
        val targets = currentTargets()
        // Mark 1 means a pass pinned the room, so leaving focus removes the pin. Any other mark
        // only gives up ownership: a mark-2 manual unpin is reset to 0 and the pinned state is
        // left as it is.
        store.ownedRooms().forEach { (gid, mark) ->
            if (gid !in targets) {
                if (mark == 1) store.writePin(gid, null, 0)
                else store.writeMark(gid, 0)
                L.i { "[GroupFocus] pin revoked mark=$mark" }
            }
        }
        targets.forEach { gid ->
            val materialize = mayMaterialize(gid)
            val state = if (materialize) {
                store.ensureVisibleRoom(gid, clock())
                checkNotNull(store.pinState(gid)) { "focus room not created" }
            } else {
                // Without leave to create the room, only an existing visible room is pinned;
                // otherwise this target is skipped.
                store.pinState(gid)?.takeIf { it.visible } ?: return@forEach
            }
            // Pins only when no mark exists and the user has not pinned it, and mark 1 lets the
            // revoke loop undo the pin later.
            if (state.focusPin == 0 && !state.pinned) {
                store.writePin(gid, clock(), 1)
                L.i { "[GroupFocus] pin applied" }
            }
        }
    }

    private suspend fun importLegacyMark() {
        if (legacyImported) return
        // With no user id yet, the import waits for a later reconcile.
        val userId = selfId() ?: return
        val marker = dataStore.data.first()[AppStateKeys.FOCUS_PIN_OPT_OUT_GID] ?: run {
            // Nothing stored under the legacy key.
            legacyImported = true
            return
        }
        // When decode yields null or the group is not a current target, the key is removed without
        // writing a mark.
        val decoded = FocusOwnedMark.decode(marker, userId)
        if (decoded != null && decoded in currentTargets()) {
            val materialize = mayMaterialize(decoded)
            if (materialize) {
                store.ensureVisibleRoom(decoded, clock())
            }
            val state = store.pinState(decoded)
            check(state != null || !materialize) { "focus room not created" }
            // The key is kept unless the room ends up with mark 2, so a later pass retries. For
            // example, a room already holding mark 1 is not rewritten and the method returns.
            if (state != null) {
                if (state.focusPin == 0) {
                    store.writeMark(decoded, 2)
                }
                if (store.pinState(decoded)?.focusPin == 2) {
                    L.i { "[GroupFocus] legacy pin opt-out imported" }
                } else return
            } else if (!deletedRowsKnown) return
        }
        removeLegacyKey()
    }

    private suspend fun removeLegacyKey() {
        // legacyImported is set only after the edit returns, so if the edit throws, the next
        // reconcile tries again.
        dataStore.edit { it.remove(AppStateKeys.FOCUS_PIN_OPT_OUT_GID) }
        legacyImported = true
    }
}
