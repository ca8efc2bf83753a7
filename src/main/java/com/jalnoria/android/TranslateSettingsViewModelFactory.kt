/*
 * Dagger assisted factory creating a TranslateSettingsViewModel for a For value supplied by the
 * caller.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel

import dagger.assisted.AssistedFactory

import jalnoria.android.messageserialization.For

@AssistedFactory
interface TranslateSettingsViewModelFactory {
    fun create(forWhat: For): TranslateSettingsViewModel
}
