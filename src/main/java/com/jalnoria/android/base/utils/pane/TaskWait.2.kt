package com.jalnoria.android.base.utils.pane

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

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
