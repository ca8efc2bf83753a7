/*
 * Passes only true values on to the wrapped collector and drops every false emission.
 */
package com.jalnoria.android.chat.translate

import kotlinx.coroutines.flow.FlowCollector

class BooleanFilterCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
