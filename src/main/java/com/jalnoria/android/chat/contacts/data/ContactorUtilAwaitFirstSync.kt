/*
 * Emits true on firstSyncFlow only for the caller that first flips firstSyncInFlight from false.
 */
package com.jalnoria.android.chat.contacts.data

suspend fun awaitFirstSync() {
    val shouldEmit = ContactorUtil.firstSyncInFlight.compareAndSet(false, true)
    if (shouldEmit) {
        ContactorUtil.firstSyncFlow.emit(true)
    }
}
