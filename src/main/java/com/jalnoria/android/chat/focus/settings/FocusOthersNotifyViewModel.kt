/*
 * Shows the three "others may still notify me" switches by combining the repository's effective
 * focus with pending toggles, and writes each toggle through the repository. A toggle first
 * records its target value in pending, so the switch shows it right away. A coroutine then calls
 * updateOptions, and in every outcome it removes the pending entry. A failed result is logged and
 * sent once as a ShowError effect. While an item is pending, more toggles of that item are
 * dropped.
 */
package com.jalnoria.android.chat.focus.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.focus.FocusResult
import com.jalnoria.android.chat.focus.GroupFocusRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * "While focusing, others can notify me despite notifications paused" 三项的 ViewModel。
 * 投影 EffectiveFocus；写入走 GroupFocusRepository.updateOptions。
 */
@HiltViewModel
class FocusOthersNotifyViewModel @Inject constructor(
    private val repository: GroupFocusRepository,
) : ViewModel() {

    /** pending：写入中的条目及其目标值，覆盖在 EffectiveFocus 之上。 */
    private val pending = MutableStateFlow<Map<StillNotifyItem, Boolean>>(emptyMap())

    /**
     * Each pending entry is folded onto the base built from effective focus, so a pending target
     * is shown over the stored value until the write ends. The default State is used until the
     * first emission, and Eagerly starts collecting at once.
     */
    val state: StateFlow<FocusOthersNotifyContract.State> =
        combine(repository.effective, pending) { focus, pending ->
            FocusOthersNotifyContract.State(
                StillNotifyState(
                    focus.othersAllowMentionMe,
                    focus.othersAllowMentionAll,
                    focus.othersAllowGroupCall,
                ).let { base -> pending.entries.fold(base) { acc, (item, value) -> acc.with(item, value) } }
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, FocusOthersNotifyContract.State())

    /**
     * A buffered channel lets trySend hand off the error without suspending; with receiveAsFlow
     * each effect goes to only one collector.
     */
    private val _effect = Channel<FocusOthersNotifyContract.Effect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    fun dispatch(intent: FocusOthersNotifyContract.Intent) = when (intent) {
        is FocusOthersNotifyContract.Intent.Toggle -> toggle(intent.item, intent.on)
    }

    private fun toggle(item: StillNotifyItem, on: Boolean) {
        if (pending.value.containsKey(item)) return // 同项 pending 时忽略重复点击
        pending.update { it + (item to on) }
        viewModelScope.launch {
            try {
                // Only the toggled item's argument is non-null; for example, turning GROUP_CALL on
                // passes null, null, true.
                val result = repository.updateOptions(
                    on.takeIf { item == StillNotifyItem.MENTION_ME },
                    on.takeIf { item == StillNotifyItem.MENTION_ALL },
                    on.takeIf { item == StillNotifyItem.GROUP_CALL },
                )
                if (result is FocusResult.Failure) {
                    L.w { "[FocusSettings] others option update failed item=$item error=${result.error}" }
                    _effect.trySend(FocusOthersNotifyContract.Effect.ShowError)
                }
            } finally {
                // This runs in finally, so an exception or cancellation also clears the entry;
                // without it the item would stay pending and further taps on it would be ignored.
                pending.update { it - item }
            }
        }
    }
}
