/*
 * Pushes the visible messages to the front of translation. Each window message becomes a candidate
 * and is queued at VISIBLE priority, and flush runs after a bounded wait.
 */
package com.jalnoria.android.chat.translate

import com.jalnoria.android.base.log.lumberjack.L
import kotlinx.coroutines.withTimeoutOrNull

/** Submit all candidates for [messageIds] at VISIBLE priority, wait (≤800ms) for completion, then flush. */
        internal suspend fun flushVisibleRange(
            messageIds: List<String>,
            coordinator: AutoTranslateCoordinator,
            lang: TranslateLang,
            reason: VisibleReason,
        ) {
            // Ids not found in windowMessages, or rejected by toCandidate, are skipped silently.
            val candidates = messageIds.mapNotNull { messageId ->
                coordinator.windowMessages[messageId]
                    ?.toTranslateCandidateInput()
                    ?.let { input ->
                        toCandidate(
                            input = input,
                            target = lang,
                            attempted = coordinator.attempted,
                            userDisabled = coordinator.userDisabled,
                        )
                    }
            }
            if (candidates.isEmpty()) return

            L.i { "[Translate] visible room=${coordinator.forWhat.id} reason=$reason n=${candidates.size}" }
            val deferreds = candidates.map {
                coordinator.submitAuto(it, lang, TranslateQueue.Priority.VISIBLE)
            }
            // The 800ms cap covers the whole wait, not each item. On expiry only the await stops,
            // so unfinished deferreds keep going.
            withTimeoutOrNull(800L) {
                awaitAllDeferred(deferreds)
            }
            // Runs whether every deferred completed or the timeout expired.
            coordinator.flush()
        }
