/*
 * Reports whether a manual translation attempt should still go ahead. It needs an open
 * coordinator, a message the user has not disabled, and manualAttempt holding this same attempt
 * object, compared by identity.
 */
package com.jalnoria.android.chat.translate

import com.jalnoria.android.chat.message.TextChatMessage

internal class TranslateManuallyStillWanted(
    private val coordinator: AutoTranslateCoordinator,
    private val message: TextChatMessage,
    private val attempt: Any,
) : () -> Boolean {
    override fun invoke(): Boolean =
        !coordinator.closed && !coordinator.userDisabled.contains(message.id) &&
            coordinator.manualAttempt[message.id] === attempt
}
