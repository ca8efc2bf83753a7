/*
 * Suspends while collecting the view model's save-to-notes stream, handing each value to
 * SaveToNotesCollector.
 */
package com.jalnoria.android.chat.ui

internal class SaveToNotesCollectJob(
    private val fragment: ChatMessageInputFragment,
) {
    suspend fun run() {
        with(fragment) {
            chatViewModel.saveMultiMessageToNote.collect(SaveToNotesCollector(fragment))
        }
    }
}
