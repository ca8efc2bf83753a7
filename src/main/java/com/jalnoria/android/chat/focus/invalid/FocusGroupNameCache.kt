package com.jalnoria.android.chat.focus.invalid

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.focus.FocusGroupDirectory
import com.jalnoria.android.chat.focus.FocusOwnedMark
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.chat.group.GroupUtil
import dagger.Lazy
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * The last known name of the focused group, kept so it can still be shown after the group is gone.
 *
 * **Display copy only**: it takes no part in any focus decision.
 *
 * ### Failure semantics
 * Best-effort and fail-soft: a DataStore read/write error is logged and degrades to "name missing",
 * never to an error leaking out of this cache.
 *
 * ### Isolation
 * Every entry is stored with the focus gid it belongs to, wrapped by
 * [com.jalnoria.android.chat.focus.FocusOwnedMark] for the current user. A reader for gid X treats an
 * entry for gid Y as absent and a decode failure as absent.
 */
@Singleton
class FocusGroupNameCache constructor(
    private val dataStore: DataStore<Preferences>,
    private val repository: GroupFocusRepository,
    private val groups: FocusGroupDirectory,
    private val scope: CoroutineScope,
    private val selfId: () -> String?,
    private val nameUpdates: () -> Flow<Pair<String, String>> = { emptyFlow() },
) {

    /* Production wiring used by Hilt. */
    @Inject
    constructor(
        dataStore: DataStore<Preferences>,
        repository: GroupFocusRepository,
        groups: FocusGroupDirectory,
        scope: CoroutineScope,
        groupUtil: Lazy<GroupUtil>,
    ) : this(
        dataStore = dataStore,
        repository = repository,
        groups = groups,
        scope = scope,
        selfId = { globalServices.myId.takeIf { it.isNotEmpty() } },
        nameUpdates = {
            groupUtil.get().singleGroupsUpdate.mapNotNull { info ->
                val gid = info.gid
                val name = info.name
                // Updates without a gid, with a blank name or with a non-zero status are dropped,
                // so only non-blank names reach the cache.
                if (gid == null || name.isNullOrBlank() || info.status != 0) null else gid to name
            }
        },
    )

    private var started = false

    @Synchronized
    fun start() {
        // Repeated calls must not launch a second pair of collectors, so the flag is checked and
        // set under the same lock.
        if (started) return
        started = true

        // Capture the name while focus is active and valid, and drop the owned entry whenever
        // focus goes off.
        scope.launch {
            repository.ensureLoaded()
            repository.effective.collect { effective ->
                if (!effective.active) {
                    clear()
                    // Ends handling of this emission only; collection continues for later focus
                    // states.
                    return@collect
                }
                // An invalid focus keeps whatever name was captured earlier.
                if (effective.invalid) return@collect
                val gid = effective.focusGid ?: return@collect
                val name = groups.name(gid)
                remember(gid, name)
            }
        }

        // Backfill: later updates of the focused group refresh the remembered name.
        scope.launch {
            // Focus state is loaded before updates are matched against the focused group.
            repository.ensureLoaded()
            nameUpdates().collect { (gid, name) ->
                if (repository.effective.value.isFocusedGroup(gid)) remember(gid, name)
            }
        }
    }

    /** The remembered name for [gid], or null when none was captured for exactly that group. */
    suspend fun nameFor(gid: String): String? = try {
        val prefs = dataStore.data.first()
        val owner = FocusOwnedMark.decode(
            prefs[AppStateKeys.FOCUS_GROUP_NAME_GID],
            selfId(),
        )
        val name = prefs[AppStateKeys.FOCUS_GROUP_NAME]
        // An entry captured for a different gid, or with a blank name, reads as absent.
        if (name != null && owner == gid && name.isNotBlank()) name else null
    } catch (ce: CancellationException) {
        // Coroutine cancellation must propagate; the catch-all below would otherwise swallow it
        // and keep a cancelled caller running.
        throw ce
    } catch (e: Exception) {
        L.w { "[GroupFocus] name cache read failed error=${e.javaClass.simpleName}" }
        null
    }

    /** Remember [rawName] as [gid]'s name. Serialized by the DataStore single-writer `edit`. */
    internal suspend fun remember(gid: String, rawName: String?) {
        // A null or blank name never overwrites a remembered one.
        if (rawName.isNullOrBlank()) return
        // With no signed-in user the entry could not be marked as owned, so nothing is written.
        val owner = selfId() ?: return
        val mark = FocusOwnedMark.encode(owner, gid)
        write { prefs ->
            // Skip the write when nothing changed.
            if (prefs[AppStateKeys.FOCUS_GROUP_NAME_GID] == mark &&
                prefs[AppStateKeys.FOCUS_GROUP_NAME] == rawName
            ) return@write
            prefs[AppStateKeys.FOCUS_GROUP_NAME_GID] = mark
            prefs[AppStateKeys.FOCUS_GROUP_NAME] = rawName
        }
    }

    /**
     * Drop the entry only when it decodes as owned by the current user; an entry that cannot be
     * attributed is left untouched.
     */
    internal suspend fun clear() = write { prefs ->
        val mark = prefs[AppStateKeys.FOCUS_GROUP_NAME_GID] ?: return@write
        // A null decode means the entry cannot be attributed to the current user, so it is left
        // for whoever owns it.
        if (FocusOwnedMark.decode(mark, selfId()) == null) return@write
        prefs.remove(AppStateKeys.FOCUS_GROUP_NAME_GID)
        prefs.remove(AppStateKeys.FOCUS_GROUP_NAME)
    }

    /** Best-effort write — a failure is logged and leaves the store untouched. */
    private suspend fun write(block: (MutablePreferences) -> Unit) = try {
        dataStore.edit { block(it) }
        // Discards the Preferences returned by edit so both branches yield Unit.
        Unit
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        L.w { "[GroupFocus] name cache write failed error=${e.javaClass.simpleName}" }
    }
}
