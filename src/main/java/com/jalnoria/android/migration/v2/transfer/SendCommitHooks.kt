package com.jalnoria.android.migration.v2.transfer

/**
 * Only onEndMarker has an empty default; implementers must provide the other two.
 */
interface SendCommitHooks {
    /** Called before the send is finalized. */
    suspend fun beforeFinalize()

    /** Reports the answer to an abort. */
    fun onAbortAnswer(answer: String?)

    /** Called once the end marker has been sent. */
    fun onEndMarker() {}
}
