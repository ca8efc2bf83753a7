/*
 * Maps each Unit trigger to the fragment's keys-missing result, which is computed on the IO
 * dispatcher and then emitted downstream.
 */
package com.jalnoria.android.chat.group

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ViewCreatedIoFlow(private val flow: Flow<Unit>, private val fragment: GroupInfoFragment) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ViewCreatedIoCollector(collector, fragment))
    }

}
