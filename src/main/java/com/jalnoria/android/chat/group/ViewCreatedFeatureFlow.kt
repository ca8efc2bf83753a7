/*
 * Narrows a focus-settings state flow to its featureEnabled flag. Collecting subscribes upstream,
 * and each state emits one Boolean, repeats included.
 */
package com.jalnoria.android.chat.group

import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ViewCreatedFeatureFlow(private val flow: Flow<GroupFocusSettingsContract.State>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ViewCreatedStateCollector(collector))
    }

}
