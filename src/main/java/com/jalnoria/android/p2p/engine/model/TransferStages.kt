/*
 * String constants naming transfer stages; FAILED and CANCELLED equal TransferTerminal's strings,
 * but DONE differs from its SUCCEEDED.
 */
package com.jalnoria.android.p2p.engine.model

/** Backend transfer stages. */
object TransferStages {
    const val RECEIVING = "receiving"
    const val PREPARED = "prepared"
    const val VERIFYING = "verifying"
    const val IMPORTING = "importing"
    const val PROMOTING = "promoting"
    const val DONE = "done"
    const val FAILED = "failed"
    const val CANCELLED = "cancelled"
}
