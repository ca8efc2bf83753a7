/*
 * Turns each transfer notice from a flow into a one-shot effect on the send view model, so a
 * cancel that arrived too late reaches the user as a toast.
 */
package com.jalnoria.android.migration.v2.transfer.send

import com.jalnoria.android.R
import com.jalnoria.android.migration.v2.transfer.TransferNotice

import kotlinx.coroutines.flow.FlowCollector

internal class TransferNoticeCollector(
    private val viewModel: MigrationP2pSendViewModel,
) : FlowCollector<TransferNotice> {

    override suspend fun emit(value: TransferNotice) {
        when (value) {
            // The message text is resolved through the view model's app context when the notice
            // arrives.
            TransferNotice.CANCEL_TOO_LATE ->
                viewModel.emit(MigrationP2pSendEffect.Toast(
                    viewModel.appContext.getString(R.string.migration_p4_cancel_too_late)))
        }
    }
}
