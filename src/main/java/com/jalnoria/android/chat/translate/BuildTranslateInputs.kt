/*
 * Turns a batch of messages into translate job inputs. Hydration results feed
 * toTranslateCandidateInput, and toCandidate then filters against the coordinator's attempted and
 * userDisabled state.
 */
package com.jalnoria.android.chat.translate

import org.jalnoria.app.database.models.MessageModel

/**
         * Hydrates [fresh] and maps each message to a TranslateJobInput; returns an empty list
         * when hydration fails.
         */
        internal suspend fun buildTranslateInputs(
            fresh: List<MessageModel>,
            coordinator: AutoTranslateCoordinator,
            myId: String,
            lang: TranslateLang,
        ): List<TranslateJobInput> {
            val hydratedMap = runCatching { coordinator.messageHydrator.hydrate(fresh) }.getOrNull()
                ?: return emptyList()
            // Input order is kept. A message missing from the hydrated map, or one for which
            // toCandidate returns null, is dropped.
            return fresh.mapNotNull { model ->
                val candidate = hydratedMap[model.id]?.let { model.toTranslateCandidateInput(it, myId) }
                    ?: return@mapNotNull null
                toCandidate(candidate, lang, coordinator.attempted, coordinator.userDisabled)
            }
        }
