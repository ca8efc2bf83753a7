/*
 * Passes every transfer state the flow delivers to the view model's mapTransfer, one at a time in
 * arrival order, keeping no state of its own.
 */
package com.jalnoria.android.migration.v2.transfer.send

import com.jalnoria.android.migration.v2.transfer.TransferState

import kotlinx.coroutines.flow.FlowCollector

internal class TransferStateCollector(
    private val viewModel: MigrationP2pSendViewModel,
) : FlowCollector<TransferState> {

    override suspend fun emit(value: TransferState) {
        viewModel.mapTransfer(value)
    }
}
