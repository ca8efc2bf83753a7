/*
 * Backs a per-conversation translation setting screen. It loads the stored setting from the
 * database, exposes it as a StateFlow, and sends one-shot toasts through a buffered channel. Taps
 * arrive through dispatch; a selection is written to the database, then reflected in state,
 * broadcast through the settings manager, optionally announced with a local message, and followed
 * by a model download request. A separate combined flow turns the selected value plus the model
 * store's state into per-model rows, so download progress always matches the current selection.
 */
package com.jalnoria.android.chat.setting.translate.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.message.LocalTranslateMessageCreator
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.chat.translate.ModelId
import com.jalnoria.android.chat.translate.TranslateLang
import com.jalnoria.android.chat.translate.model.DownloadTrigger
import com.jalnoria.android.chat.translate.model.ModelState
import com.jalnoria.android.chat.translate.model.TranslateModelStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import jalnoria.android.messageserialization.For

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class TranslateSettingsViewModel @AssistedInject constructor(
    @Assisted private val conversation: For,
    private val dbRoomStore: DBRoomStore,
    private val conversationSettingsManager: ConversationSettingsManager,
    private val localTranslateMessageCreator: LocalTranslateMessageCreator,
    private val modelStore: TranslateModelStore,
) : ViewModel() {

    /**
     * Several coroutines write here (the initial load, select, observeModels), each through update
     * with copy, so each changes only its own fields and keeps the others.
     */
    private val _state = MutableStateFlow(TranslateSettingsContract.State())
    val state: StateFlow<TranslateSettingsContract.State> = _state.asStateFlow()

    /**
     * The buffer queues effects until the UI collects them, and receiveAsFlow hands each effect to
     * a single collector.
     */
    private val _effect = Channel<TranslateSettingsContract.Effect>(Channel.BUFFERED)
    val effect: Flow<TranslateSettingsContract.Effect> = _effect.receiveAsFlow()

    // One setting write in flight at a time; taps while this is set are ignored.
    private var pendingSelect: Int? = null

    init {
        // Load the persisted setting (0 on failure), then mark the state loaded.
        viewModelScope.launch {
            val persisted = withContext(Dispatchers.IO) {
                runCatching { dbRoomStore.getTranslateSetting(conversation.id) }
                    .onFailure { e ->
                        L.w { "[Translate] read setting failed room=${conversation.id}: ${e.stackTraceToString()}" }
                    }
                    .getOrDefault(0)
            }
            // Setting loaded to true is what lets select run; taps before this point return early.
            _state.update { it.copy(selected = persisted, loaded = true) }
        }

        // This starts before the load finishes, so rows are first built from the default selection
        // and rebuilt only if the loaded value differs.
        observeModels()
    }

    fun dispatch(intent: TranslateSettingsContract.Intent) {
        when (intent) {
            is TranslateSettingsContract.Intent.Select -> select(intent.value)
            TranslateSettingsContract.Intent.RetryDownload -> retryDownload()
            TranslateSettingsContract.Intent.CancelDownload -> cancelDownload()
        }
    }

    private fun select(value: Int) {
        val current = _state.value
        // Example: loaded with selected=1, tapping 1 is ignored, and tapping 2 while a write of 3
        // is running is ignored too.
        if (!current.loaded || pendingSelect != null || value == current.selected) return
        pendingSelect = value
        _state.update { it.copy(pending = true) }
        // The finally block clears the lock even on failure or when the scope is cancelled, so the
        // screen cannot stay stuck in pending.
        viewModelScope.launch {
            try {
                applySelection(value)
            } finally {
                pendingSelect = null
                _state.update { it.copy(pending = false) }
            }
        }
    }

    private suspend fun applySelection(value: Int) {
        // The previous value comes from the database, not from state. If state shows 1 but the
        // database already holds 2, writing 2 gives unchanged=true and no notice.
        val unchanged = try {
            withContext(Dispatchers.IO) {
                val previous = dbRoomStore.getTranslateSetting(conversation.id)
                dbRoomStore.updateTranslateSetting(conversation.id, value)
                previous == value
            }
        } catch (e: CancellationException) {
            throw e    // structured cancellation: don't swallow
        } catch (e: Exception) {
            // On a failed write, leave the shown selection unchanged.
            L.e { "[Translate] setting write failed room=${conversation.id} value=$value: ${e.stackTraceToString()}" }
            // The result of trySend is not checked; the effect is lost only if the buffer is full.
            _effect.trySend(TranslateSettingsContract.Effect.ShowToast(R.string.operation_failed))
            return
        }

        // State changes only after a successful write, so the UI never shows a value that failed
        // to persist.
        _state.update { it.copy(selected = value) }
        // Other listeners for this conversation learn of the change only on success, after the
        // state update.
        conversationSettingsManager.emitTranslateSettingUpdate(conversation.id, value)

        // Skip the local notice only when the stored setting did not actually change.
        if (!unchanged) {
            localTranslateMessageCreator.createTranslateSettingChangedMessage(conversation, value)
        }

        // Start downloading the model for the selected language.
        TranslateLang.fromSetting(value)?.let {
            modelStore.ensureDownloaded(it, DownloadTrigger.SETTINGS_SELECT)
        }

        L.i { "[Translate] setting changed room=${conversation.id} value=$value notice=${!unchanged}" }
    }

    private fun retryDownload() {
        // Retry always targets the current selection and does nothing when that selection has no
        // language.
        val lang = TranslateLang.fromSetting(_state.value.selected) ?: return
        modelStore.retryNow(lang)
    }

    private fun cancelDownload() {
        // This works from the last published rows snapshot, so it cancels only models of the
        // current language that are shown as downloading.
        _state.value.models
            .filter { it.phase == TranslateSettingsContract.State.Phase.DOWNLOADING }
            .forEach { modelStore.cancel(ModelId(it.modelCode)) }
    }

    // Rebuilds the model rows whenever the selection or the model states change.
    private fun observeModels() {
        combine(
            _state.map { it.selected }.distinctUntilChanged(),
            modelStore.state,
        ) { selected, models ->
            val lang = TranslateLang.fromSetting(selected) ?: return@combine emptyList()
            // Rows keep the order of requiredModels. A model missing from the store's map is shown
            // as IDLE through toRow(null).
            modelStore.requiredModels(lang).map { id ->
                toRow(models[id], id.code)
            }
        }.onEach { rows ->
            _state.update { it.copy(models = rows) }
        }.launchIn(viewModelScope)
    }

    /**
     * Only the Downloading case carries progress and the stuck flag, and only Failed carries a
     * reason; every other row field keeps its default.
     */
    private fun toRow(model: ModelState?, code: String): TranslateSettingsContract.State.ModelRow =
        when (model) {
            null, ModelState.NotStarted -> TranslateSettingsContract.State.ModelRow(
                modelCode = code,
                phase = TranslateSettingsContract.State.Phase.IDLE,
            )
            ModelState.Ready -> TranslateSettingsContract.State.ModelRow(
                modelCode = code,
                phase = TranslateSettingsContract.State.Phase.READY,
            )
            is ModelState.Downloading -> TranslateSettingsContract.State.ModelRow(
                modelCode = code,
                phase = TranslateSettingsContract.State.Phase.DOWNLOADING,
                bytesSoFar = model.bytesSoFar,
                totalBytes = model.totalBytes,
                stuck = model.stuck,
            )
            is ModelState.Failed -> TranslateSettingsContract.State.ModelRow(
                modelCode = code,
                phase = TranslateSettingsContract.State.Phase.FAILED,
                reason = model.reason,
            )
        }
}
