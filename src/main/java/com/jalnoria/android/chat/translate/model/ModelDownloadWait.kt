package com.jalnoria.android.chat.translate.model

import com.jalnoria.android.chat.translate.ModelId
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.selects.select

/**
 * Suspends until the download for [model] finishes one of three ways:
 * - the transfer [job] completes ([DownloadWaitOutcome.COMPLETED]);
 * - the model's state reports [ModelState.Failed] ([DownloadWaitOutcome.FAILED]);
 * - [ModelState.Downloading.stuck] becomes true ([DownloadWaitOutcome.STUCK]).
 *
 * States seen before the first [ModelState.Downloading] (e.g. a [ModelState.Failed]
 * left over from a prior attempt) are skipped via [dropWhile].
 */
suspend fun awaitDownload(
    job: Job,
    model: ModelId,
    state: StateFlow<Map<ModelId, ModelState>>,
): DownloadWaitOutcome = coroutineScope {
    val failedOrStuckDuringWait = async {
        state.map { it[model] }
            .dropWhile { it !is ModelState.Downloading }
            .first { it is ModelState.Failed || (it is ModelState.Downloading && it.stuck) }
            .let {
                // Only Failed or stuck Downloading reach here, so non-Failed means STUCK.
                if (it is ModelState.Failed) DownloadWaitOutcome.FAILED else DownloadWaitOutcome.STUCK
            }
    }
    // select favours the first listed clause when both are ready, so a finished job reports
    // COMPLETED.
    val outcome = select<DownloadWaitOutcome> {
        job.onJoin { DownloadWaitOutcome.COMPLETED }
        failedOrStuckDuringWait.onAwait { it }
    }
    // coroutineScope waits for its children, so the flow watcher must be cancelled or the call
    // would never return after the job completes first.
    failedOrStuckDuringWait.cancel()
    outcome
}
