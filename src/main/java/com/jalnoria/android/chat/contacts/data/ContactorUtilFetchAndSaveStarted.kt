/*
 * Emits true on fetchAndSaveFlow to mark a fetch-and-save as started.
 */
package com.jalnoria.android.chat.contacts.data

suspend fun emitFetchAndSaveStarted() {
    ContactorUtil.fetchAndSaveFlow.emit(true)
}
