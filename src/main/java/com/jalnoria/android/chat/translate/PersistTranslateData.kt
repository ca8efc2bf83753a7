package com.jalnoria.android.chat.translate

import jalnoria.android.messageserialization.model.TranslateData

/**
         * Persist a TranslateData into the database for the given messageId, scoped to the coordinator's conversation.
         */
        internal suspend fun persistTranslateData(
            coordinator: AutoTranslateCoordinator,
            messageId: String,
            data: TranslateData,
        ) {
            // The row is keyed by conversation id plus messageId; neither is checked here.
            coordinator.dbMessageStore.updateMessageTranslateData(coordinator.forWhat.id, messageId, data)
        }
