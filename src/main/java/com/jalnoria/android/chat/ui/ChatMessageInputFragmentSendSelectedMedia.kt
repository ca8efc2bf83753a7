/*
 * Sends each selected media item as an attachment, in list order, then the typed text.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.mediasend.SendableMedia
import kotlinx.coroutines.delay
import util.FileSystemUtils
import java.util.concurrent.CancellationException

internal suspend fun ChatMessageInputFragment.sendSelectedMedia(
    sendableList: List<SendableMedia>,
    textToSend: String,
) {
    try {
        sendableList.forEachIndexed { index, sendable ->
            val media = sendable.media
            // An empty or missing file name falls back to the file name of the real path.
            val filename = media.fileName?.takeIf { it.isNotEmpty() } ?: FileSystemUtils.getFileName(media.realPath)
            prepareSendAttachmentPush(sendable.uri, media.mimeType, filename)
            // Pauses 300 ms between items only, not after the last one.
            if (index < sendableList.size - 1) {
                delay(300)
            }
        }

        delay(500)
        if (textToSend.isNotEmpty()) {
            sendValidatedText(textToSend)
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation still stops the coroutine, while other exceptions are only
        // logged.
        throw e
    } catch (e: Exception) {
        L.w { "[ChatMessageInputFragment] sendEditedMessage error: ${e.stackTraceToString()}" }
    }
}
