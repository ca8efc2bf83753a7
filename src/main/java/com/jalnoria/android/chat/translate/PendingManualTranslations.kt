package com.jalnoria.android.chat.translate

import com.jalnoria.android.chat.message.TextChatMessage
import jalnoria.android.messageserialization.model.TranslateTargetLanguage
import java.util.concurrent.ConcurrentHashMap

/**
 * Manual translations that are waiting for their model packs to become available.
 */
internal class PendingManualTranslations {
    data class Entry(
        val message: TextChatMessage,
        val targetLanguage: TranslateTargetLanguage,
        val models: Set<ModelId>,
    )

    /**
     * Keyed by message id, so recording the same message again replaces its earlier entry.
     */
    private val entries = ConcurrentHashMap<String, Entry>()

    /** Stores [message] as pending manual work, together with the [models] it waits for. */
    fun record(message: TextChatMessage, targetLanguage: TranslateTargetLanguage, models: Set<ModelId>) {
        entries[message.id] = Entry(message, targetLanguage, models)
    }

    /**
     * Removes the pending entry for [messageId].
     */
    fun remove(messageId: String) {
        entries.remove(messageId)
    }

    /** Clears all pending entries. */
    fun clear() {
        entries.clear()
    }

    /** Removes and returns only entries whose required models have all become available. */
    fun takeReady(isReady: (ModelId) -> Boolean): List<Entry> {
        val ready = mutableListOf<Entry>()
        for ((messageId, entry) in entries) {
            // The two-argument remove succeeds only if the entry was not replaced in the meantime,
            // so a newer record stays and is not returned. An empty models set counts as ready.
            if (entry.models.all(isReady) && entries.remove(messageId, entry)) {
                ready.add(entry)
            }
        }
        return ready
    }
}
