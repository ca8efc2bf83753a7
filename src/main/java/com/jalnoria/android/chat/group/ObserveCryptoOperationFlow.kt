/*
 * Turns a flow of id sets into a Boolean flow that tells, for each set, whether the fragment's
 * group id is present.
 */
package com.jalnoria.android.chat.group

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveCryptoOperationFlow(private val flow: Flow<Set<String>>, private val fragment: GroupInfoFragment) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ObserveCryptoOperationCollector(collector, fragment))
    }

}
