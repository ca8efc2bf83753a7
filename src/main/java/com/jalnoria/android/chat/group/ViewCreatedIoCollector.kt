package com.jalnoria.android.chat.group

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Triggers are handled one at a time, so a slow load delays the next.
 */
class ViewCreatedIoCollector(private val collector: FlowCollector<Boolean>, private val fragment: GroupInfoFragment) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Each trigger is mapped to a value computed off the main thread
        val result = withContext(Dispatchers.IO) {
            fragment.loadKeysMissing()
        }
        collector.emit(result)
    }

}
