package com.jalnoria.android.chat.contacts.contactsdetail.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.common.upload.ContactAvatarUploader
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.requests.AvatarRequestBody
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Editing the private remark (the name this account gives a contact) and the remark avatar. The
 * remark is saved on the server as a conversation setting, then stored here; the avatar is
 * uploaded encrypted and stored as its record.
 */
@HiltViewModel
class ContactRemarkEditViewModel @Inject constructor(
    private val contactAvatarUploader: ContactAvatarUploader,
    @ChativeHttpClientModule.Chat internal val httpClient: ChativeHttpClient,
) : ViewModel() {

    data class State(val contactId: String = "", val saved: String = "", val draft: String = "", val saving: Boolean = false) {
        val unsaved: Boolean get() = draft.trim() != saved
    }

    sealed interface Effect {
        data object Saved : Effect
        data class Failed(val reason: String?) : Effect
    }

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    private val _effect = Channel<Effect>(Channel.BUFFERED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    /** Starts editing [contactId]'s remark, now [remark]. */
    fun start(contactId: String, remark: String) = _state.update { State(contactId, remark, remark) }

    fun onDraftChange(text: String) = _state.update { it.copy(draft = text) }

    /** Saves the draft as the remark: on the server first, then here. */
    fun submitName() {
        val current = _state.value
        if (current.saving || !current.unsaved) return
        val remark = current.draft.trim()
        submit {
            fetchRemarkResult(current.contactId, remark).also {
                if (it.isSuccess) {
                    updateRemarkInternal(current.contactId, remark)
                    _state.update { s -> s.copy(saved = remark, draft = remark) }
                }
            }
        }
    }

    /** Uploads the picture at [path] and stores it as the contact's remark avatar. */
    fun setRemarkAvatar(path: String) {
        val contactId = _state.value.contactId
        submit {
            val meta = contactAvatarUploader.uploadAvatar(path)
            updateRemarkAvatarInternal(contactId, Gson().toJson(AvatarRequestBody("AESGCM256", meta.encryptionKey, meta.serverId)))
            null
        }
    }

    /** Runs [call] (a server answer, or null for none) and reports it as saved or failed. */
    private fun submit(call: suspend () -> com.jalnoria.android.network.BaseResponse<*>?) {
        if (_state.value.saving) return
        viewModelScope.launch {
        _state.update { it.copy(saving = true) }
        val effect = try {
            val response = call()
            if (response == null || response.isSuccess) Effect.Saved else Effect.Failed(response.reason)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[ContactRemark] save failed: ${e.javaClass.simpleName}" }
            Effect.Failed(null)
        }
        _state.update { it.copy(saving = false) }
        _effect.send(effect)
        }
    }
}
