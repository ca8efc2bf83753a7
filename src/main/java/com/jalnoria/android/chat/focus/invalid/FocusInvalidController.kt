package com.jalnoria.android.chat.focus.invalid

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.focus.FocusOwnedMark
import com.jalnoria.android.chat.focus.GroupFocusRepository

import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.jalnoria.android.base.user.UserData
import com.jalnoria.android.base.utils.getGlobalServices

/**
 * Owns the Chat-local "have I seen this invalid focus yet?" marks — the first-time dialog and
 * the dismissible strip both key off [FocusInvalidRules] episodes.
 */
@Singleton
class FocusInvalidController(
    private val dataStore: DataStore<Preferences>,
    private val repository: GroupFocusRepository,
    private val scope: CoroutineScope,
    private val selfId: () -> String?,
    private val signedIn: () -> Boolean = { true },
) {

    // null means the stored mark has not been read yet; while it is null the dialog stays
    // pending-null. "" means the mark was read and nothing is recorded.
    private val handledEpisode = MutableStateFlow<String?>(null)
    private val dismissedEpisode = MutableStateFlow<String?>(null)

    val pendingDialog: StateFlow<PendingFocusDialog?> = combine(
        repository.effective,
        handledEpisode,
    ) { focus, handled ->
        if (handled != null) FocusInvalidRules.pendingDialog(focus, handled) else null
    }.stateIn(scope, SharingStarted.Eagerly, null)

    val stripVisible: StateFlow<Boolean> = combine(
        repository.effective,
        dismissedEpisode,
    ) { focus, dismissed ->
        dismissed != null && FocusInvalidRules.stripVisible(focus, dismissed)
    }.stateIn(scope, SharingStarted.Eagerly, false)

    init {
        scope.launch {
            // A failed read leaves prefs null, so both marks fall to "". The dialog and strip then
            // evaluate as if nothing were stored, rather than staying hidden forever.
            val prefs = try {
                dataStore.data.first()
            } catch (e: CancellationException) {
                // Rethrown so cancelling the scope ends the coroutine instead of being logged as a
                // read failure.
                throw e
            } catch (e: Exception) {
                L.w { "[GroupFocus] invalid marks read failed error=${e::class.java.simpleName}" }
                null
            }
            val owner = selfId()
            // `it ?:` keeps a mark set in memory by markDialogHandled or dismissStrip before this
            // read finished, so a late read never overwrites a fresher user action.
            handledEpisode.update { it ?: FocusOwnedMark.decode(prefs?.get(AppStateKeys.FOCUS_INVALID_DIALOG_HANDLED_EPISODE), owner) ?: "" }
            dismissedEpisode.update { it ?: FocusOwnedMark.decode(prefs?.get(AppStateKeys.FOCUS_INVALID_STRIP_DISMISSED_EPISODE), owner) ?: "" }

            // Marks are restored before collecting, so a focus that is already not invalid at
            // startup clears any stale stored marks.
            repository.ensureLoaded()

            // Clear the marks whenever the effective focus stops being invalid.
            repository.effective
                .map { it.invalid }
                .distinctUntilChanged()
                .collect { invalid -> if (!invalid) forgetMarks() }
        }
    }

    @Inject
    constructor(
        dataStore: DataStore<Preferences>,
        repository: GroupFocusRepository,
        scope: CoroutineScope,
    ) : this(
        dataStore = dataStore,
        repository = repository,
        scope = scope,
        selfId = { globalServices.myId.takeIf { it.isNotEmpty() } },
        signedIn = ::hasSignedInUser,
    )

    fun isSignedIn(): Boolean = signedIn()

    /**
     * The user dismissed the first-time dialog — checked synchronously against the
     * repository's *current* state before recording, so a dialog card from an older
     * (already-resolved) invalid episode can never be recorded against a newer one.
     */
    fun markDialogHandled(episode: String): Job {
        val owner = selfId()
        // Unlike dismissStrip, nothing is recorded in memory when there is no owner or the episode
        // has moved on.
        if (owner == null || !isCurrentInvalidEpisode(episode, owner)) {
            L.i { "[GroupFocus] invalid dialog handled skipped: episode no longer current" }
            // An already-completed Job lets callers join the result the same way on every path.
            return Job().apply { complete() }
        }
        L.i { "[GroupFocus] invalid dialog handled" }
        // Set before persisting so the dialog hides at once, even if the write later fails.
        handledEpisode.value = episode
        return persist { it[AppStateKeys.FOCUS_INVALID_DIALOG_HANDLED_EPISODE] = FocusOwnedMark.encode(owner, episode) }
    }

    /**
     * The user dismissed the strip — recorded in memory right away, persisted only when
     * there is a signed-in owner.
     */
    fun dismissStrip(episode: String): Job {
        val owner = selfId()
        L.i { "[GroupFocus] invalid strip dismissed" }
        dismissedEpisode.value = episode
        // Without an owner the dismissal lives only in memory and is lost on restart.
        if (owner == null) return Job().apply { complete() }
        return persist { it[AppStateKeys.FOCUS_INVALID_STRIP_DISMISSED_EPISODE] = FocusOwnedMark.encode(owner, episode) }
    }

    /** True iff [episode] is still the current invalid episode *and* its owner still owns the focus. */
    private fun isCurrentInvalidEpisode(episode: String, owner: String): Boolean {
        val focus = repository.effectiveNow()
        val currentOwner = repository.state.value.ownerUid
        return focus.invalid &&
            FocusInvalidRules.episodeKey(focus) == episode &&
            (currentOwner == null || currentOwner == owner)
    }

    /** The episode key of the current effective focus. */
    fun currentEpisode(): String = FocusInvalidRules.episodeKey(repository.effectiveNow())

    internal fun forgetMarks() {
        // The first collected value also reaches this call, so skipping here avoids a needless
        // write when there is nothing to clear.
        if (handledEpisode.value.isNullOrEmpty() && dismissedEpisode.value.isNullOrEmpty()) return
        // Cleared to "" rather than null: a stored mark is only adopted while the value is still null.
        handledEpisode.value = ""
        dismissedEpisode.value = ""
        persist {
            it.remove(AppStateKeys.FOCUS_INVALID_DIALOG_HANDLED_EPISODE)
            it.remove(AppStateKeys.FOCUS_INVALID_STRIP_DISMISSED_EPISODE)
        }
    }

    // Write failures are only logged. The in-memory mark keeps its new value either way.
    private fun persist(edit: (MutablePreferences) -> Unit): Job = scope.launch {
        try {
            dataStore.edit { edit(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[GroupFocus] invalid marks write failed error=${e::class.java.simpleName}" }
        }
    }
}

/** True when the current user has both a non-empty auth token and a non-empty account. */
internal fun hasSignedInUser(): Boolean {
    val userData: UserData? = getGlobalServices().userManager.getUserData()
    // A null user, or a null or empty token or account, counts as signed out.
    return !userData?.baseAuth.isNullOrEmpty() && !userData?.account.isNullOrEmpty()
}
