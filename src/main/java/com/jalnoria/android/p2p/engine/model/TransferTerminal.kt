/*
 * String constants for final transfer outcomes, all lowercase like TransferStages.
 */
package com.jalnoria.android.p2p.engine.model

/** Terminal transfer outcomes. */
object TransferTerminal {
    const val SUCCEEDED = "succeeded"
    const val FAILED = "failed"
    const val CANCELLED = "cancelled"
}
