package com.jalnoria.android.chat.focus

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.utils.getGlobalServices
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Tracks which followed groups' chat rows are currently displayed deleted. The set is persisted
 * as a record scoped to the owner account ([FocusOwnedMark]) and pruned whenever the effective
 * focus set of [GroupFocusRepository] changes.
 */
@Singleton
class FocusDeletedRowStore internal constructor(
    private val dataStore: DataStore<Preferences>,
    private val repository: GroupFocusRepository,
    scope: CoroutineScope,
    private val selfId: () -> String?,
) {

    /**
     * An empty account id counts as no account, so the record is never scoped to an empty owner.
     */
    @Inject
    constructor(
        dataStore: DataStore<Preferences>,
        repository: GroupFocusRepository,
        scope: CoroutineScope,
    ) : this(dataStore, repository, scope, { getGlobalServices().myId?.takeIf(String::isNotEmpty) })

    /**
     * Serializes the load and every read-modify-write, so concurrent mark, clear and retain calls
     * cannot lose each other's changes.
     */
    private val mutex = Mutex()
    private val _deletedGids = MutableStateFlow<Set<String>>(emptySet())
    val deletedGids: StateFlow<Set<String>> = _deletedGids.asStateFlow()
    private var loaded = false

    /** Set once reading the stored record failed. */
    private var loadFailed = false

    /**
     * Awaits the initial load and reports whether the state is usable — false when the stored
     * record could not be read.
     */
    suspend fun ensureLoaded(): Boolean = mutex.withLock {
        loadLocked()
        // A failed read is tried again by the next call; this returns false while it keeps failing.
        !loadFailed
    }

    init {
        scope.launch {
            mutex.withLock { loadLocked() }
            repository.ensureLoaded()
            // Drop markers of groups that are no longer focused.
            repository.effective.collect { retain(it.groupIds) }
        }
    }

    /** Row tombstoned. Only for a focused gid; a normal group's row deletion is untouched. */
    suspend fun markDeleted(gid: String) = mutex.withLock {
        loadLocked() // pre-load gids are in the prefs blob — a resave must not drop them
        // Gate on the live focus state, read after the load completed.
        if (gid in repository.effectiveNow().groupIds && gid !in _deletedGids.value) {
            L.i { "[GroupFocus] deleted-row recorded" }
            update(_deletedGids.value + gid)
        }
    }

    /** Removes the deleted marker of [gid], if any. */
    suspend fun clear(gid: String) = mutex.withLock {
        loadLocked()
        if (gid in _deletedGids.value) {
            L.i { "[GroupFocus] deleted-row cleared reason=selected" }
            update(_deletedGids.value - gid)
        }
    }

    private suspend fun retain(focusGids: Set<String>) = mutex.withLock {
        loadLocked()
        // The kept set is a subset of the current one, so a smaller size means something was
        // dropped.
        val kept = _deletedGids.value.filterTo(HashSet()) { it in focusGids }
        if (kept.size != _deletedGids.value.size) {
            L.i { "[GroupFocus] deleted-row dropped reason=focus-changed kept=${kept.size}" }
            update(kept)
        }
    }

    private suspend fun loadLocked() {
        if (loaded) return
        // Set only after a successful read, so a failed read is tried again by the next call.
        val raw = try {
            dataStore.data.first()[AppStateKeys.FOCUS_DELETED_ROW_GIDS]
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[GroupFocus] deleted-row read failed error=${e.javaClass.simpleName}" }
            loadFailed = true
            return
        }
        loaded = true
        loadFailed = false
        // The record is decoded against the current owner account.
        val gids = FocusOwnedMark.decode(raw, selfId.invoke())
            ?.split(SEPARATOR)?.filter { it.isNotEmpty() } ?: emptyList()
        // Union with whatever was recorded while the read was in flight.
        _deletedGids.value = _deletedGids.value + gids
    }

    private suspend fun update(next: Set<String>) {
        // Memory is updated first; if the write below fails it is only logged, and the stored
        // record lags until the next successful write.
        _deletedGids.value = next
        val owner = selfId.invoke() ?: return // no account → no scope for the record; in-memory only
        if (!loaded) return // stored record not read yet; writing would replace its ids
        try {
            dataStore.edit { prefs ->
                if (next.isEmpty()) prefs.remove(AppStateKeys.FOCUS_DELETED_ROW_GIDS)
                else prefs[AppStateKeys.FOCUS_DELETED_ROW_GIDS] =
                    FocusOwnedMark.encode(owner, next.joinToString(SEPARATOR))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[GroupFocus] deleted-row write failed error=${e.javaClass.simpleName}" }
        }
    }

    private companion object {
        /**
         * Group ids must not contain this character; empty pieces are dropped when decoding.
         */
        const val SEPARATOR = ","
    }
}
