/*
 * Maps each emitted set of ids to whether it holds this fragment's group id, and sends that
 * Boolean downstream.
 */
package com.jalnoria.android.chat.group

import kotlinx.coroutines.flow.FlowCollector

class ObserveCryptoOperationCollector(private val collector: FlowCollector<Boolean>, private val fragment: GroupInfoFragment) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        collector.emit(value.contains(fragment.groupId))
    }

}
