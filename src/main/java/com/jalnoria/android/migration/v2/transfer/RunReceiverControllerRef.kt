package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.migration.MigrationImportLauncher

/**
 * Function reference to [MigrationImportLauncher.isFreshInstallTarget] used by the receiver role.
 */
internal class RunReceiverControllerRef(
    private val receiver: MigrationImportLauncher,
) : () -> Boolean {
    /**
     * The target is queried on every invocation, so each call reflects its current state.
     */
    override fun invoke(): Boolean = receiver.isFreshInstallTarget()
}
