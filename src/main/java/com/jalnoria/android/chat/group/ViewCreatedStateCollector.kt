/*
 * Forwards only the featureEnabled flag of each focus-settings state, one Boolean per state, with
 * no filtering of repeated values.
 */
package com.jalnoria.android.chat.group

import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsContract
import kotlinx.coroutines.flow.FlowCollector

class ViewCreatedStateCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<GroupFocusSettingsContract.State> {
    override suspend fun emit(value: GroupFocusSettingsContract.State) {
        collector.emit(value.featureEnabled)
    }

}
