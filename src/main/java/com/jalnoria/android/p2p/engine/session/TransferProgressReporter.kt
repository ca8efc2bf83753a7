package com.jalnoria.android.p2p.engine.session

/**
 * Progress and commit-readiness surface a transfer reports into.
 * [None] is the no-session default: it always allows committing and reports nothing.
 */
interface TransferProgressReporter {
    fun attachmentBytesLanded(delta: Long)
    /**
     * Takes a running total, unlike attachmentBytesLanded, which takes a delta.
     */
    fun recordsImported(total: Long)
    fun stage(stage: String)

    /** Whether the given session may still commit. */
    fun committing(sessionId: String?): Boolean

    /** The session this reporter addresses, or null for [None]. */
    fun bodySessionId(): String?

    object None : TransferProgressReporter {
        override fun attachmentBytesLanded(delta: Long) {}
        override fun recordsImported(total: Long) {}
        override fun stage(stage: String) {}
        // True for any id, null included, so sessionless transfers always commit.
        override fun committing(sessionId: String?) = true
        override fun bodySessionId(): String? = null
    }
}
