/*
 * The MVI contract for mute exceptions. State holds the item switches. Intents carry user toggles,
 * the end of a write and changes to the conversation's mute options. The Write effect asks for one
 * item's value to be stored.
 */
package com.jalnoria.android.chat.focus.settings

import com.jalnoria.android.chat.focus.GroupNotifyPolicy

/**
 * 静音状态例外的 MVI 契约。
 */
object MuteExceptionsContract {

    data class State(
        val items: StillNotifyState = StillNotifyState(),
    )

    sealed interface Intent {
        data class Toggle(val item: StillNotifyItem, val on: Boolean) : Intent

        /** 某条目的写入已结束。 */
        data class WriteFinished(val item: StillNotifyItem) : Intent

        /** 会话 policy 变更。 */
        data class ConversationChanged(val options: GroupNotifyPolicy.MuteOptions) : Intent
    }

    sealed interface Effect {
        data class Write(val item: StillNotifyItem, val on: Boolean) : Effect
    }
}
