package com.jalnoria.android.chat.translate

import dagger.assisted.AssistedFactory
import jalnoria.android.messageserialization.For
import kotlinx.coroutines.CoroutineScope

/**
 * Creates an [AutoTranslateCoordinator] for [forWhat] that runs in [scope].
 */
@AssistedFactory
interface AutoTranslateCoordinatorFactory {
    /**
     * The forWhat and scope arguments are supplied per call. Dagger injects every other
     * dependency.
     */
    fun create(forWhat: For, scope: CoroutineScope): AutoTranslateCoordinator
}
