/*
 * Holds the header's State in a StateFlow and sends one-off texts through a buffered channel. load
 * runs in the caller's coroutine and reads the stored group and whether its keys are held on the
 * IO dispatcher. It should come first, because rename compares against the loaded name and canEdit
 * is set there. rename and changeAvatar both go through change, which marks the state busy and
 * sends the settings request. On success change refetches the group and copies its name and avatar
 * into the state, and any failure becomes a message.
 */
package com.jalnoria.android.chat.group.mvi

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.group.GroupAvatarUploader
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.network.group.ChangeGroupSettingsReq
import com.jalnoria.android.network.group.GroupRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The group info page's header: the group's name and avatar, whether this device holds the
 * group's key (the group is encrypted), and renaming or changing the avatar for moderators.
 */
@HiltViewModel
class GroupInfoHeaderViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val groupRepo: GroupRepo,
    private val groupUtil: GroupUtil,
    private val groupCryptoRepo: GroupCryptoRepo,
    private val groupAvatarUploader: GroupAvatarUploader,
) : ViewModel() {

    /**
     * Defaults before load: empty name, no avatar, not encrypted, not editable, not busy.
     */
    data class State(
        val name: String = "",
        val avatar: String? = null,
        val encrypted: Boolean = false,
        val canEdit: Boolean = false,
        val busy: Boolean = false,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * Buffered, so send rarely suspends and texts sent while the page is not collecting wait to be
     * received; receiveAsFlow hands each text to one collector only.
     */
    private val _messages = Channel<String>(Channel.BUFFERED)
    /** One-off texts the page shows as toasts. */
    val messages: Flow<String> = _messages.receiveAsFlow()

    /** Reads [gid] as stored; [role] (0 owner, 1 moderator, 2 member) decides whether it can be edited. */
    suspend fun load(gid: String, role: Int) {
        val (group, encrypted) = withContext(Dispatchers.IO) { groupUtil.getSingleGroupInfo(gid) to groupCryptoRepo.hasKeys(gid) }
        /**
         * Example: role 1 gives 1 < 2 and canEdit true, while role 2 gives false; a missing group
         * leaves the name empty and the avatar null.
         */
        _state.update { it.copy(name = group?.name.orEmpty(), avatar = group?.avatar, encrypted = encrypted, canEdit = role < 2) }
    }

    fun rename(gid: String, name: String) {
        val trimmed = name.trim()
        // Example: "  Team  " trims to "Team", and nothing is sent if the state already holds
        // "Team"; a blank name never reaches the server.
        if (trimmed.isEmpty() || trimmed == _state.value.name) return
        change(gid) { ChangeGroupSettingsReq(name = trimmed) }
    }

    /** Uploads the picture at [path] and makes it the group's avatar. */
    fun changeAvatar(gid: String, path: String) = change(gid) { ChangeGroupSettingsReq(avatar = groupAvatarUploader.uploadAndBuildJson(path)) }

    private fun change(gid: String, request: suspend () -> ChangeGroupSettingsReq) = viewModelScope.launch {
        _state.update { it.copy(busy = true) }
        try {
            // request() runs here, on IO inside the try, so for changeAvatar the upload also
            // happens off the main thread and its failure is reported like any other.
            val response = withContext(Dispatchers.IO) { groupRepo.changeGroupSettings(gid, request()) }
            if (response.isSuccess) {
                withContext(Dispatchers.IO) { groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true) }
                // The name falls back to the state's current one if the stored group is gone, but
                // the avatar does not and becomes null.
                _state.update { it.copy(name = groupUtil.getSingleGroupInfo(gid)?.name ?: it.name, avatar = groupUtil.getSingleGroupInfo(gid)?.avatar) }
            } else {
                _messages.send(response.reason ?: appContext.getString(R.string.group_permission_denied))
            }
        } catch (e: CancellationException) {
            // Rethrown so cancelling viewModelScope ends the job instead of showing a network
            // error; finally still clears busy.
            throw e
        } catch (e: Exception) {
            L.w { "[GroupInfoHeader] change failed: ${e.javaClass.simpleName}" }
            _messages.send(appContext.getString(R.string.chat_net_error))
        } finally {
            _state.update { it.copy(busy = false) }
        }
    }
}
