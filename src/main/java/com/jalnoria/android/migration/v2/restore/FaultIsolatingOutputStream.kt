package com.jalnoria.android.migration.v2.restore

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.model.MigrationException
import java.io.File
import java.io.IOException
import java.io.OutputStream

/**
 * Fault-isolates one attachment's byte write: an `IOException` poisons only this file.
 *
 * A non-out-of-space failure marks the stream [failed], closes the delegate, deletes the partial
 * [file] and invokes [onFailure]; every later write/flush/close is a no-op. An out-of-space failure
 * also drops the partial file, but is rethrown as [MigrationException.OutOfSpace] without calling
 * [onFailure].
 */
class FaultIsolatingOutputStream(
    private val file: File,
    private val delegate: OutputStream,
    private val onFailure: () -> Unit
) : OutputStream() {

    /** True once a write has failed for this attachment. */
    var failed: Boolean = false
        private set

    override fun write(b: Int) = guarded { delegate.write(b) }

    override fun write(b: ByteArray, off: Int, len: Int) = guarded { delegate.write(b, off, len) }

    override fun flush() = guarded { delegate.flush() }

    override fun close() {
        // After a failure, fail() has already closed the delegate, so it is not closed again here.
        if (failed) return
        try {
            delegate.close()
        } catch (e: IOException) {
            fail(e)
        }
    }

    // Swallows a non-exhaustion IOException; an out-of-space one is rethrown typed from fail().
    private inline fun guarded(op: () -> Unit) {
        if (failed) return
        try {
            op()
        } catch (e: IOException) {
            fail(e)
        }
    }

    private fun fail(e: IOException) {
        // Both branches set failed, close the delegate and delete the file. Only the non-space
        // branch calls onFailure and returns normally.
        if (!StorageGuard.isOutOfSpace(e)) {
            failed = true
            L.w { "[MigrationV2][Restore] attachment write failed, dropping partial file: ${e.javaClass.simpleName}: ${e.message}" }
            // The delegate is closed before deleting, and runCatching keeps a cleanup error from
            // replacing the original failure.
            runCatching { delegate.close() }
            runCatching { file.delete() }
            // This runs at most once, because failed is already true and every entry point returns
            // early afterwards.
            onFailure()
            return
        }
        // Out-of-space keeps its type: dropped here without onFailure, then rethrown.
        failed = true
        runCatching { delegate.close() }
        runCatching { file.delete() }
        throw MigrationException.OutOfSpace("attachment write ran out of space", e)
    }
}
