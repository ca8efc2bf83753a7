package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import kotlinx.coroutines.channels.Channel

/**
 * Action wrapper for `Channel.trySend` call in `ChatMessageViewModel`.
 * Name is for logging convenience.
 */
class SendMultiMessageAction(
    private val channel: Channel<ForwardContextData>,
    private val data: ForwardContextData,
    private val name: String
) {

    fun execute() {
        // trySend never suspends; if the channel rejects the data it is dropped and only logged.
        if (channel.trySend(data).isFailure) {
            L.w { "[ChatMessageViewModel] $name send failed" }
        }
    }
}
