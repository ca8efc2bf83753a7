/*
 * Sends one Unit value into a flow collector, suspending while it is emitted.
 */
package com.jalnoria.android.chat.group

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Unit>.emitUnit() {
    emit(Unit)
}
