/*
 * Holds one conversation's settings as a StateFlow of the server body, seeded from the local cache
 * and reloaded from it after each change. At start it listens for settings updates and pulls the
 * server copy once on the IO dispatcher. Mute, block and mention changes go to conversation/set
 * and the echoed body is applied. Confidential mode goes through ConfidentialModeSyncCoordinator,
 * and save-to-photos and message expiry are sent and cached on their own paths. Failures become a
 * logged warning, a toast or an archiveErrors event.
 */
package com.jalnoria.android.chat.setting.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.ChatSettingViewModelFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.chat.setting.sync.ConfidentialModeSyncCoordinator
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier
import com.jalnoria.android.chat.translate.backend.TranslateBackend
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.responses.ConversationSetResponseBody
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import jalnoria.android.messageserialization.For
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One conversation's settings: the locally kept copy at once, then the server's, kept current by
 * the updates that pulls, pushes and echoes apply; changes go to the server and are applied from
 * its echo.
 */
@HiltViewModel(assistedFactory = ChatSettingViewModelFactory::class)
class ChatSettingViewModel @AssistedInject constructor(
    @Assisted val conversation: For,
    val messageArchiveManager: MessageArchiveManager,
    private val conversationSettingsManager: ConversationSettingsManager,
    @ChativeHttpClientModule.Chat val httpClient: ChativeHttpClient,
    val dbRoomStore: DBRoomStore,
    val settingsApplier: ConversationSettingsApplier,
    private val confidentialSync: ConfidentialModeSyncCoordinator,
    @Suppress("UNUSED_PARAMETER") translateBackend: TranslateBackend,
) : ViewModel() {

    /**
     * Read synchronously during construction, so the screen has the cached settings, or null,
     * before any network reply.
     */
    internal val _conversationSet = MutableStateFlow(loadCachedConfig(conversation.id))
    val conversationSet: StateFlow<ConversationSetResponseBody?> = _conversationSet.asStateFlow()
    val currentConversationSet: ConversationSetResponseBody? get() = _conversationSet.value

    /**
     * Starts eagerly with the cached expiry. It falls back to the archive manager's default when
     * there is no cached body or the body has no expiry, so value never waits on a first emission.
     */
    val messageExpiry: StateFlow<Long> = ArchiveTimeMapFlow(_conversationSet, this)
        .stateIn(viewModelScope, SharingStarted.Eagerly, _conversationSet.value?.messageExpiry ?: messageArchiveManager.defaultMessageArchiveTime)
    val messageExpirySeconds: Int get() = messageExpiry.value.toInt()
    val saveToPhotos: StateFlow<Int?> = SaveToPhotosMapFlow(_conversationSet).stateIn(viewModelScope, SharingStarted.Eagerly, _conversationSet.value?.saveToPhotos)

    private val _archiveBusy = MutableStateFlow(false)
    val archiveBusy: StateFlow<Boolean> = _archiveBusy.asStateFlow()
    /**
     * Buffered, so an error sent while no collector is active waits rather than being dropped;
     * receiveAsFlow hands each error to one collector.
     */
    private val _archiveErrors = Channel<Int>(Channel.BUFFERED)
    val archiveErrors: Flow<Int> = _archiveErrors.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Each update this flow emits triggers a full reload from the cache; the update's own
            // fields are not used.
            ConversationIdFilterFlow(conversationSettingsManager.conversationSettingUpdate, this@ChatSettingViewModel).collect { reload() }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // runCatching catches everything, cancellation included, so a failed or cancelled pull
            // is only logged.
            runCatching {
                val response = fetchConversationSetResponse(conversation.id)
                // Only the entry whose conversation matches this one is applied; with no match the
                // cache is still reloaded.
                response.data?.conversations?.firstOrNull { it.conversation == conversation.id }?.let { applyPulledSnapshot(it) }
                reload()
            }.onFailure { L.w { "[ChatSettings] pull failed room=${conversation.id}: ${it.message}" } }
        }
    }

    private fun reload() {
        _conversationSet.value = loadCachedConfig(conversation.id)
    }

    /** Writes the given settings to the locally kept room (null leaves one as it is). */
    fun updateCachedSettings(
        conversation: String, mute: Int?, block: Int?, allowMentionMe: Boolean?, allowMentionAll: Boolean?, allowGroupCall: Boolean?,
    ) {
        dbRoomStore.updateConversationSettings(
            conversation, muteStatus = mute, blockStatus = block,
            allowMentionMe = allowMentionMe, allowMentionAll = allowMentionAll, allowGroupCall = allowGroupCall,
        )
    }

    /** Changes settings of [conversationId] on the server and applies its echo; a failure is shown. */
    fun setConversationConfigs(
        context: Context,
        conversationId: String,
        muteStatus: Int? = null,
        allowMentionMe: Boolean? = null,
        allowMentionAll: Boolean? = null,
        allowGroupCall: Boolean? = null,
        blockStatus: Int? = null,
    ): Job = viewModelScope.launch(Dispatchers.IO) {
        try {
            val response = sendConversationSet(conversationId, null, muteStatus, blockStatus, allowMentionMe, allowMentionAll, allowGroupCall)
            val echoed = response.data
            // A non-zero status or a missing body counts as failure and takes the toast path
            // below.
            if (response.status != 0 || echoed == null) throw IllegalStateException("conversation/set status=${response.status}")
            applyEchoedSnapshot(echoed)
            reload()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[ChatSettings] set failed room=$conversationId: ${e.message}" }
            // ToastUtil is called on the main dispatcher because this coroutine runs on IO.
            withContext(Dispatchers.Main) { ToastUtil.show(context.getString(R.string.chat_net_error)) }
        }
    }

    /** Turns confidential mode on (1) or off (0); synced to the server in the background. */
    fun setConfidentialMode(target: Int) {
        confidentialSync.toggle(conversation.id, target)
        // Reloads at once because toggle writes the room store before it queues its job.
        reload()
    }

    /** Saves this conversation's media to Photos always (1), never (0) or as the account's default (null): posted, then kept here. */
    fun setSaveToPhotos(saveToPhotos: Int?): Job = viewModelScope.launch(Dispatchers.IO) {
        // Optimistic: the in-memory body shows the new choice before the request is sent; with no
        // cached body, nothing changes here.
        _conversationSet.value?.let { _conversationSet.value = it.copy(save_to_photos = saveToPhotos) }
        try {
            val response = sendConversationSet(conversation.id, null, null, null, null, null, null, saveToPhotos)
            if (response.status != 0) throw IllegalStateException("conversation/set status=${response.status}")
            // The room is created if absent and the choice stored only after a zero status. On
            // failure the cache is left alone, and the reload below resets the body to what the
            // cache holds.
            dbRoomStore.createRoomIfNotExist(conversation)
            dbRoomStore.updateSaveToPhotos(conversation.id, saveToPhotos)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[ChatSettings] save to photos failed room=${conversation.id}: ${e.message}" }
        }
        reload()
    }

    /** Sets how long the conversation keeps its messages; busy while the server is asked. */
    fun updateArchiveTime(time: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // archiveBusy is cleared in finally, so it drops on success, failure and cancellation
            // alike.
            _archiveBusy.value = true
            try {
                UpdateArchiveTimeAction(this@ChatSettingViewModel, time).invoke()
                reload()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.w { "[ChatSettings] archive update failed room=${conversation.id}: ${e.message}" }
                _archiveErrors.trySend(R.string.chat_net_error)
            } finally {
                _archiveBusy.value = false
            }
        }
    }
}
