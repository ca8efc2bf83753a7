/*
 * Wraps an upstream Boolean flow so its collectors receive only true values, using a new
 * BooleanFilterCollector for each collection.
 */
package com.jalnoria.android.chat.translate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFilterFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(BooleanFilterCollector(collector))
}
