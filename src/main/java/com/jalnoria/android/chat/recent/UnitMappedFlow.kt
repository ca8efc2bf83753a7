/*
 * Reduces each upstream emission to a bare Unit tick, so collectors learn only that something
 * arrived.
 */
package com.jalnoria.android.chat.recent

class UnitMappedFlow(
    private val source: kotlinx.coroutines.flow.Flow<Any?>
) : kotlinx.coroutines.flow.Flow<Unit> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Unit>) {
        source.collect(object : kotlinx.coroutines.flow.FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // A null or non-numeric emission makes this cast throw, which ends collection with
                // that exception.
                val roomId = (value as Number).toLong()
                collector.emit(Unit)
            }
        })
    }
}
