/*
 * On each Unit signal, reloads the chat's read info list from the database and stores it in the
 * view model's state.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.flow.FlowCollector
import org.jalnoria.app.database.getReadInfoList
import org.jalnoria.app.database.wcdb

internal class ReadInfoListCollector(
    private val viewModel: ChatMessageViewModel,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel._readInfoList.value = wcdb.getReadInfoList(viewModel.forWhat.id)
    }
}
