/*
 * Emits false on fetchAndSaveFlow to mark a fetch-and-save as finished.
 */
package com.jalnoria.android.chat.contacts.data

suspend fun emitFetchAndSaveFinished() {
    ContactorUtil.fetchAndSaveFlow.emit(false)
}
