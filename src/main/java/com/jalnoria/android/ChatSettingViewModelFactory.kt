/*
 * Hilt implements this, building a ChatSettingViewModel for the given conversation with its other
 * dependencies taken from the graph.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import dagger.assisted.AssistedFactory
import jalnoria.android.messageserialization.For

@AssistedFactory
interface ChatSettingViewModelFactory {
    fun create(conversation: For): ChatSettingViewModel
}
