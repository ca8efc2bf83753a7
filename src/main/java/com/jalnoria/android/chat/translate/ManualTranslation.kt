package com.jalnoria.android.chat.translate

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.message.TextChatMessage
import jalnoria.android.messageserialization.model.TranslateData
import jalnoria.android.messageserialization.model.TranslateStatus
import jalnoria.android.messageserialization.model.TranslateTargetLanguage
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

/**
 * Manual translation request for one message.
 *
 * Owns the [CancellationException] boundary explicitly: external cancellation
 * re-throws so structured concurrency stays intact, but the state reset it
 * does happens ONLY while this message is still the live request in
 * [AutoTranslateCoordinator.manualAttempt]; otherwise a newer request has
 * superseded this one and owns the overlay entry.
 */
internal suspend fun AutoTranslateCoordinator.runManualTranslation(
    previous: TranslateData,
    lang: TranslateLang,
    message: TextChatMessage,
    targetLanguage: TranslateTargetLanguage,
    attempt: Any,
    text: String,
) {
    // The failed state keeps every field of the earlier translation and changes only its status.
    val failed = previous.copy(translateStatus = TranslateStatus.FailedModel)
    // Compares attempts by identity, so a newer manual request for the same message makes this one
    // unwanted even if the values are equal.
    val isStillWanted = TranslateManuallyStillWanted(this, message, attempt)
    try {
        val available = modelStore.awaitReady(lang)
        // The wait above can suspend for a long time, so the request is checked again before any
        // work is queued.
        if (!isStillWanted()) return
        val result = if (!available) {
            // An empty missing set still records the language's required models below.
            TranslateResult.ModelNotReady(emptySet())
        } else {
            // Missing packs are waited for here, outside the queue, so the
            // worker is not held up while models download.
            submitWaitingForPacks(
                modelStore = modelStore,
                stillWanted = isStillWanted,
            ) {
                queue.submit(
                    owner = manualOwnerKey,
                    key = "${message.id}#${lang.name}#manual",
                    messageId = message.id,
                    priority = TranslateQueue.Priority.NEW_INCOMING,
                    text = text,
                    target = lang,
                    mode = TranslateMode.MANUAL,
                )
            }
        }
        // The missing packs are merged with the required models, so the pending entry is released
        // only when all of them are ready.
        if (result is TranslateResult.ModelNotReady && isStillWanted()) {
            pendingManual.record(
                message,
                targetLanguage,
                modelStore.requiredModels(lang) + result.missing,
            )
            _overlay.update { it + (message.id to failed) }
        }
    } catch (ce: CancellationException) {
        // Unlike isStillWanted, this ignores closed and userDisabled. Only the current attempt
        // restores the earlier overlay entry.
        if (this.manualAttempt[message.id] === attempt) {
            _overlay.update { it + (message.id to previous) }
        }
        throw ce
    } catch (e: Exception) {
        L.e { "[Translate] manual failed room=${forWhat.id} msg=${message.id}: ${e.stackTraceToString()}" }
        // Other errors are logged and swallowed rather than rethrown.
        if (isStillWanted()) _overlay.update { it + (message.id to failed) }
    }
}
