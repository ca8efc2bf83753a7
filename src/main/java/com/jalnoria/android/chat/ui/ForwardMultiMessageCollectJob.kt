/*
 * Suspends while collecting the view model's forward stream, handing each value to
 * ForwardShowCollector.
 */
package com.jalnoria.android.chat.ui

internal class ForwardMultiMessageCollectJob(
    private val fragment: ChatMessageInputFragment,
) {
    suspend fun run() {
        with(fragment) {
            chatViewModel.forwardMultiMessage.collect(ForwardShowCollector(fragment))
        }
    }
}
