/*
 * Edits the signed-in account's profile name and avatar through an MVI loop. Callers send intents
 * to dispatch, which either reduces state through change or starts load and save coroutines
 * against the repository. Results come back as StateFlow updates plus one-shot effects on a
 * buffered channel. Every state mutation passes through change, which mirrors the restorable
 * fields into SavedStateHandle so drafts survive process recreation. Construction captures a
 * session, drops saved drafts from another account, rebuilds state from the handle and immediately
 * dispatches Load.
 */
package com.jalnoria.android.login.mvi

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnoria.android.login.repo.ProfileAcceptedLocalCommitException
import com.jalnoria.android.login.repo.ProfileSaveRepository
import com.jalnoria.android.login.repo.ProfileSession
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI

import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.File
import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ProfileEditViewModel @Inject constructor(
    private val repository: ProfileSaveRepository,
    private val saved: SavedStateHandle,
) : ViewModel() {

    private val session: ProfileSession
    private val _state: MutableStateFlow<ProfileEditContract.State>
    val state: StateFlow<ProfileEditContract.State>
    /**
     * Effects go through a channel, not the state, so each one is consumed once by a single
     * collector. Sends from coroutines suspend only when the buffer is full, while trySend in save
     * drops the effect in that case.
     */
    private val _effect = Channel<ProfileEditContract.Effect>(Channel.BUFFERED)
    val effect: Flow<ProfileEditContract.Effect> = _effect.receiveAsFlow()

    init {
        // This one captured session is passed to every load and save for the life of the
        // ViewModel.
        val capturedSession = repository.captureSession()
        val storedAccountId = saved.get<String>(KEY_ACCOUNT_ID)
        // Drop restored drafts that belong to a different account.
        if (storedAccountId != null && storedAccountId != capturedSession.accountId) {
            // KEY_ACCOUNT_ID is not removed here because it is overwritten with the current
            // account right after.
            listOf(
                KEY_INITIAL_LOADED,
                KEY_NAME_DRAFT,
                KEY_AVATAR_PATH,
                KEY_NAME_DIRTY,
                KEY_AVATAR_DIRTY,
                KEY_PICKER_PENDING,
                KEY_COMPLETED,
            ).forEach { saved.remove<Any>(it) }
        }
        saved[KEY_ACCOUNT_ID] = capturedSession.accountId
        session = capturedSession
        // Keys missing from the handle fall back to false, an empty name or a null path. busy,
        // contact and acceptedLocalPending are never persisted, so they start from State's own
        // defaults.
        _state = MutableStateFlow(
            ProfileEditContract.State(
                initialLoaded = saved.get<Boolean>(KEY_INITIAL_LOADED) == true,
                nameDraft = saved.get<String>(KEY_NAME_DRAFT).orEmpty(),
                avatarPath = saved.get<String>(KEY_AVATAR_PATH),
                nameDirty = saved.get<Boolean>(KEY_NAME_DIRTY) == true,
                avatarDirty = saved.get<Boolean>(KEY_AVATAR_DIRTY) == true,
                pickerPending = saved.get<Boolean>(KEY_PICKER_PENDING) == true,
                completed = saved.get<Boolean>(KEY_COMPLETED) == true,
            )
        )
        state = _state.asStateFlow()
        dispatch(ProfileEditContract.Intent.Load)
    }

    fun dispatch(intent: ProfileEditContract.Intent) {
        when (intent) {
            ProfileEditContract.Intent.Load -> load()
            is ProfileEditContract.Intent.ChangeName -> change {
                it.copy(nameDraft = intent.name, nameDirty = true, completed = false)
            }
            is ProfileEditContract.Intent.SelectAvatar -> change {
                it.copy(avatarPath = intent.path, avatarDirty = true, pickerPending = false, completed = false)
            }
            is ProfileEditContract.Intent.SetPickerPending -> change {
                it.copy(pickerPending = intent.pending)
            }
            ProfileEditContract.Intent.Save -> save()
        }
    }

    /**
     * The reducer must run before saveState, because saveState reads state.value and would
     * otherwise persist the previous state.
     */
    private fun change(reduce: (ProfileEditContract.State) -> ProfileEditContract.State) {
        _state.update(reduce)
        saveState()
    }

    private fun saveState() {
        val current = state.value
        saved[KEY_INITIAL_LOADED] = current.initialLoaded
        saved[KEY_NAME_DRAFT] = current.nameDraft
        saved[KEY_AVATAR_PATH] = current.avatarPath
        saved[KEY_NAME_DIRTY] = current.nameDirty
        saved[KEY_AVATAR_DIRTY] = current.avatarDirty
        saved[KEY_PICKER_PENDING] = current.pickerPending
        saved[KEY_COMPLETED] = current.completed
    }

    private fun load() {
        // Load does nothing once a contact is present. A repeated Load only retries after a
        // failure or after the repository returned null.
        if (state.value.contact != null) return
        viewModelScope.launch {
            try {
                val contact = repository.load(session)
                change {
                    it.copy(
                        contact = contact,
                        nameDraft = if (!it.nameDirty && !it.initialLoaded) {
                            contact?.getDisplayNameForUI().orEmpty()
                        } else {
                            it.nameDraft
                        },
                        initialLoaded = true,
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that clearing viewModelScope is not reported to the
                // UI as a Failed effect.
                throw e
            } catch (error: Exception) {
                _effect.send(ProfileEditContract.Effect.Failed(error.message))
            }
        }
    }

    private fun save() {
        val snapshot = state.value
        // completed is cleared only by ChangeName or SelectAvatar, so a second Save after success
        // is ignored until the user edits again. A whitespace-only name such as "   " is also
        // rejected.
        if (snapshot.busy || snapshot.completed || snapshot.nameDraft.isBlank()) return
        // If the picked file is no longer readable, the user is asked to reselect it. This check
        // is skipped when the previous attempt ended in an accepted-local commit failure, so that
        // retry reuses the same path.
        if (snapshot.avatarPath != null && !File(snapshot.avatarPath).canRead() && !snapshot.acceptedLocalPending) {
            _effect.trySend(ProfileEditContract.Effect.ReselectAvatar)
            return
        }
        // busy is set synchronously before launching, so a Save dispatched immediately afterward
        // stops at the guard above.
        change { it.copy(busy = true) }
        viewModelScope.launch {
            try {
                // The save uses the snapshot, so edits made while busy are not included in this
                // request.
                val contact = snapshot.contact ?: repository.load(session)
                repository.save(
                    filePath = snapshot.avatarPath,
                    name = snapshot.nameDraft.trim(),
                    contactor = contact,
                    session = session,
                )
                // A failed refresh after a successful save keeps the previous contact.
                val refreshed = try {
                    repository.load(session)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
                // The avatar path and dirty flags are cleared, but nameDraft is kept, so the field
                // keeps showing the name that was just saved.
                change {
                    it.copy(
                        busy = false,
                        contact = refreshed ?: it.contact,
                        avatarPath = null,
                        nameDirty = false,
                        avatarDirty = false,
                        completed = true,
                        acceptedLocalPending = false,
                    )
                }
                _effect.send(ProfileEditContract.Effect.Saved)
            } catch (e: CancellationException) {
                // busy is reset before rethrowing so the handle and the UI do not stay stuck in a
                // busy state.
                change { it.copy(busy = false) }
                throw e
            } catch (error: Exception) {
                // Only this exception type sets acceptedLocalPending. Any other failure clears it,
                // so the next Save checks file readability again.
                val acceptedLocalFailure = error is ProfileAcceptedLocalCommitException
                change {
                    it.copy(
                        busy = false,
                        acceptedLocalPending = acceptedLocalFailure,
                    )
                }
                _effect.send(
                    if (acceptedLocalFailure) {
                        ProfileEditContract.Effect.AcceptedLocalCommitFailed
                    } else {
                        ProfileEditContract.Effect.Failed(error.message)
                    }
                )
            }
        }
    }

    /**
     * These strings are the SavedStateHandle keys; renaming one leaves previously saved values
     * unread.
     */
    private companion object {
        const val KEY_ACCOUNT_ID = "profileAccount"
        const val KEY_INITIAL_LOADED = "loaded"
        const val KEY_NAME_DRAFT = "name"
        const val KEY_AVATAR_PATH = "avatar"
        const val KEY_NAME_DIRTY = "nameDirty"
        const val KEY_AVATAR_DIRTY = "avatarDirty"
        const val KEY_PICKER_PENDING = "picker"
        const val KEY_COMPLETED = "completed"
    }
}
