/*
 * Hands the reaction to the message store keyed by the conversation id, leaving both trailing
 * arguments null.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.dependencies.ApplicationDependencies

import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Reaction

suspend fun sendEmojiReaction(forWhat: For, reaction: Reaction) {
    ApplicationDependencies.getMessageStore().updateMessageReaction(
        forWhat.id,
        reaction,
        null,
        null,
    )
}
