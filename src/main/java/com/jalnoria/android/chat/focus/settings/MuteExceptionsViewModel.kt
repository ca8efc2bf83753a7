/*
 * Projects a conversation's group mute options, overlaid with optimistic toggle values, into a
 * screen State, and emits write requests as effects. ConversationChanged replaces the base
 * options, Toggle records a pending value and sends Effect.Write, and WriteFinished drops that
 * pending value. Callers must dispatch WriteFinished for each item after its write, since further
 * toggles of that item are ignored until then.
 */
package com.jalnoria.android.chat.focus.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.chat.focus.GroupNotifyPolicy
import com.jalnoria.android.chat.focus.settings.MuteExceptionsContract.Effect
import com.jalnoria.android.chat.focus.settings.MuteExceptionsContract.Intent
import com.jalnoria.android.chat.focus.settings.MuteExceptionsContract.State
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * 当前页会话的 GroupNotifyPolicy 经 [Intent.ConversationChanged] 注入，
 * 暂存态中的开关由 [Intent.WriteFinished] 移除，
 * 为空时投影穿透外部 options。
 */
@HiltViewModel
class MuteExceptionsViewModel @Inject constructor() : ViewModel() {
    private val options = MutableStateFlow(GroupNotifyPolicy.MuteOptions())

    /** 暂存态：仅存在未落盘确认的开关；为空时投影穿透外部 options。 */
    private val pending = MutableStateFlow<Map<StillNotifyItem, Boolean>>(emptyMap())

    /**
     * Starts from the base options and applies each pending entry on top, so a pending value wins
     * until it is cleared; Eagerly keeps the value current even with no collectors.
     */
    val state: StateFlow<State> =
        combine(options, pending) { o, overrides ->
            State(
                overrides.entries.fold(
                    StillNotifyState(o.mentionMe, o.mentionAll, o.groupCall),
                ) { acc, (item, on) -> acc.with(item, on) },
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, State())

    /**
     * Buffered so dispatch can send with trySend without suspending; receiveAsFlow hands each
     * effect to only one collector.
     */
    private val _effect = Channel<Effect>(Channel.BUFFERED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    fun dispatch(intent: Intent) {
        when (intent) {
            is Intent.ConversationChanged -> options.value = intent.options
            is Intent.Toggle -> {
                // 已有未确认的写入时忽略；否则暂存态置位（乐观）并发出写盘效果。
                if (intent.item !in pending.value) {
                    pending.update { it + (intent.item to intent.on) }
                    _effect.trySend(Effect.Write(intent.item, intent.on))
                }
            }
            // 写盘结束：移除暂存态，令投影穿透外部 options。
            is Intent.WriteFinished -> pending.update { it - intent.item }
        }
    }
}
