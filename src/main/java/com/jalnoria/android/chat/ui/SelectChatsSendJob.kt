/*
 * Sends a batch by awaiting each suspend task in list order and reports the result through
 * SelectChatsUtils. Whether onFileReleased is set decides how cancellation and failures end, and
 * the finally block releases the wait on every path.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.pane.TaskWait
import com.jalnoria.android.chat.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [sendTasks] in order, reports success or the error, and always releases [wait]. */
class SelectChatsSendJob(
    private val sendTasks: List<suspend () -> Unit>,
    private val utils: SelectChatsUtils,
    private val wait: TaskWait,
    private val onDismiss: () -> Unit,
    private val onFileReleased: (() -> Unit)?,
) {
    suspend fun run() {
        try {
            // Tasks run one after another, so the first one that throws skips the remaining tasks
            // and the success message.
            for (task in sendTasks) task()
            utils.handleTaskSuccess(R.string.chat_sent, wait, onDismiss)
        } catch (e: CancellationException) {
            if (onFileReleased != null) throw e
            utils.handleTaskError(e, wait)
        } catch (e: Exception) {
            utils.handleTaskError(e, wait)
            if (onFileReleased != null) {
                withContext(Dispatchers.Main) { onDismiss() }
            }
        } finally {
            utils.releaseTaskWait(wait)
        }
    }
}
