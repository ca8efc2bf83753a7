package com.jalnoria.android.chat.translate

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.translate.model.TranslateModelStore
import kotlinx.coroutines.Deferred

/**
 * Runs a manual translation whose pack-resolution wait must happen OUTSIDE the
 * shared worker queue.
 *
 * If the first [submit] reports missing packs, this waits for them and calls
 * [submit] once more only when the packs became ready and the request is
 * still wanted; otherwise the first result is returned.
 */
internal suspend fun submitWaitingForPacks(
    modelStore: TranslateModelStore,
    stillWanted: () -> Boolean,
    submit: () -> Deferred<TranslateResult>,
): TranslateResult {
    val result = submit().await()
    // Success, any other result, or a request that is no longer wanted returns at once without
    // waiting for packs.
    if (result !is TranslateResult.ModelNotReady || !stillWanted()) return result
    L.i { "[Translate] manual waiting for packs missing=${result.missing.joinToString { it.code }}" }
    // Checked again because waiting for packs can take long. The work is submitted at most twice.
    return if (modelStore.awaitReady(result.missing) && stillWanted()) {
        submit().await()
    } else {
        result
    }
}
