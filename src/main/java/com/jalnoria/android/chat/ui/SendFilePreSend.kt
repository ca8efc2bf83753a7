/*
 * Sends an attachment from the pre-send screen, then sends any non-empty caption as a separate
 * text 500 ms later. Failures other than cancellation are only logged.
 */
package com.jalnoria.android.chat.ui

import android.net.Uri
import com.jalnoria.android.base.log.lumberjack.L
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

internal suspend fun ChatMessageInputFragment.sendFilePreSend(filePath: String, fileMimeType: String, fileName: String, body: String) {
    try {
        prepareSendAttachmentPush(Uri.parse(filePath), fileMimeType, fileName)
        if (body.isEmpty()) return
        delay(500)
        sendValidatedText(body)

    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates.
        throw e
    } catch (e: Exception) {
        L.w { "[ChatMessageInputFragment] filePreSend error: ${e.stackTraceToString()}" }
    }
}
