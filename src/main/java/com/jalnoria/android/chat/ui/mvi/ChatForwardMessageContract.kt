/*
 * Defines the immutable state and the sealed set of intents for forwarded-message navigation; the
 * default state has an empty stack and null outer source.
 */
package com.jalnoria.android.chat.ui.mvi

import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.ForwardContext

/**
 * 合并转发弹窗的 MVI 契约。
 *
 * - [State.stack]：转发上下文栈；[Intent.SetRoot] 以根上下文重置，[Intent.PushNested] 压入一层，
 *   [Intent.TrimTo] 裁到指定层数
 * - [State.outerSourceConversation] / [State.outerSourceAuthorId]：由 [Intent.SetRoot] 记录的外层来源，
 *   嵌套层级间保持不变
 */
object ChatForwardMessageContract {

    /**
     * A data class, so updates build new copies and equal states compare equal.
     */
    data class State(
        val stack: List<ForwardContext> = emptyList(),
        val outerSourceConversation: For? = null,
        val outerSourceAuthorId: String? = null,
    )

    /**
     * Sealed, so a when over intents needs no else branch.
     */
    sealed interface Intent {
        /** 以根上下文重置栈，并记录外层来源。 */
        data class SetRoot(
            val context: ForwardContext,
            val outerConversation: For?,
            val outerAuthorId: String?,
        ) : Intent

        /** 进入某层转发子列表（push）。 */
        data class PushNested(val context: ForwardContext) : Intent

        /** 把栈裁到 [size] 层。 */
        data class TrimTo(val size: Int) : Intent
    }
}
