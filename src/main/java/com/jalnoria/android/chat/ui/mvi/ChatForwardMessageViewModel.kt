/*
 * Keeps the forward-context stack in a StateFlow that only dispatch changes; SetRoot replaces both
 * the stack and the outer source, while pushes and trims touch the stack alone.
 */
package com.jalnoria.android.chat.ui.mvi

import androidx.lifecycle.ViewModel
import com.jalnoria.android.chat.MessageContactsCacheUtil
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 合并转发弹窗的 ViewModel：持有转发上下文栈与外层来源，并提供联系人缓存。
 */
class ChatForwardMessageViewModel @Inject constructor() : ViewModel() {

    private val _state = MutableStateFlow(ChatForwardMessageContract.State())
    val state: StateFlow<ChatForwardMessageContract.State> = _state.asStateFlow()

    /** 联系人缓存实例，由本 ViewModel 持有，供各层复用。 */
    val contactorCache: MessageContactsCacheUtil = MessageContactsCacheUtil()

    /**
     * update retries against the latest value, so concurrent dispatches lose no writes.
     */
    fun dispatch(intent: ChatForwardMessageContract.Intent) {
        when (intent) {
            is ChatForwardMessageContract.Intent.SetRoot -> _state.update {
                // Drops all nested levels, leaving only the root.
                it.copy(
                    stack = listOf(intent.context),
                    outerSourceConversation = intent.outerConversation,
                    outerSourceAuthorId = intent.outerAuthorId,
                )
            }
            is ChatForwardMessageContract.Intent.PushNested -> _state.update {
                // Appends, so [root] becomes [root, nested] with the innermost level last.
                it.copy(stack = it.stack + intent.context)
            }
            is ChatForwardMessageContract.Intent.TrimTo -> _state.update {
                // take clamps: size 5 keeps a 2-item stack whole, and a negative size throws.
                it.copy(stack = it.stack.take(intent.size))
            }
        }
    }
}
