package com.jalnoria.android.migration.v2.transfer

/**
 * Predicate used by the reverse pair flow: true once the observed [TransferState] is terminal.
 */
internal class RunReversePairCheck : suspend (TransferState?) -> Boolean {
    /**
     * A null prior state counts as not terminal.
     */
    override suspend fun invoke(priorState: TransferState?): Boolean = priorState?.isTerminal() == true
}
