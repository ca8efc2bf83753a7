package com.jalnoria.android.base.utils.pane

import android.content.Context
import com.jalnoria.android.base.widget.ComposeDialogManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * A claimed wait for one page action, released once through [release].
 */
class TaskWait private constructor(
    private var wait: PageWait?,
    private var token: Int,
) {

    fun release() {
        // The field is cleared before dismissing, so a second release does nothing. A page-backed
        // claim always has token 0.
        wait?.let {
            wait = null
            it.dismiss()
            return
        }
        if (token == 0) return
        ComposeDialogManager.dismissWait(token)
        token = 0
    }

    companion object {
        /** Shows the wait on [pageWait] when given; otherwise shows a standalone wait. */
        fun claim(context: Context, pageWait: PageWait?, message: String = ""): TaskWait =
            if (pageWait != null) {
                pageWait.show(message)
                // Shares the page's wait, so release dismisses it even if it was already showing
                // before this claim.
                TaskWait(pageWait, 0)
            } else {
                TaskWait(null, ComposeDialogManager.showWait(context, message))
            }
    }
}

/** Runs [block] while holding a [TaskWait] claim; releases the claim when [block] ends. */
suspend fun <T> withTaskWait(context: Context, wait: PageWait, block: suspend () -> T): T {
    val claim = withContext(Dispatchers.Main.immediate) { TaskWait.claim(context, wait) }
    return try {
        block()
    } finally {
        // NonCancellable lets the release still run when the caller is cancelled; claim and
        // release both run on Main.
        withContext(NonCancellable + Dispatchers.Main.immediate) { claim.release() }
    }
}
