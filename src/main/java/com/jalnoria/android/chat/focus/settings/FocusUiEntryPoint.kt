/*
 * A Hilt entry point on the singleton component that lets code without injection get the group
 * notify settings reader and the focus action launcher.
 */
package com.jalnoria.android.chat.focus.settings

import com.jalnoria.android.chat.focus.FocusActionLauncher
import com.jalnoria.android.chat.focus.GroupNotifySettingsReader
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface FocusUiEntryPoint {
    fun groupNotifySettingsReader(): GroupNotifySettingsReader
    fun focusActionLauncher(): FocusActionLauncher
}
