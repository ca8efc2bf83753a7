package com.jalnoria.android.base.migration.pause

import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Owned, close-idempotent proof of in-flight work: releases its slot exactly once.
 */
class MessagingTicket internal constructor(
    private val gate: MessagingGate,
    val kind: AdmissionKind,
    val source: String,
) : Closeable {

    /**
     * compareAndSet lets only the first of any repeated or concurrent close calls release the
     * slot.
     */
    private val closed = AtomicBoolean(false)
    val isClosed: Boolean get() = closed.get()

    /** See [MessagingGate.retain]. Null once this ticket has been closed. */
    fun retain(source: String): MessagingTicket? = gate.retain(this, source)

    override fun close() {
        if (closed.compareAndSet(false, true)) gate.release(kind)
    }
}
