package com.jalnoria.android.p2p.android.server

import com.jalnoria.android.base.log.lumberjack.L
import okio.BufferedSink

/**
 * Writes a `102 Processing` interim response every [intervalMs] on a daemon thread until
 * [stop]ped, keeping the connection alive while a body is being processed.
 *
 * The running state is checked under the same lock as each write, so no write follows a
 * completed `stop()`.
 */
class InterimResponseHeartbeat(
    private val sink: BufferedSink,
    private val intervalMs: Long = INTERVAL_MS,
) {
    private val lock = Object()

    @Volatile private var running = false
    private var thread: Thread? = null

    fun start() {
        synchronized(lock) {
            if (running) return
            running = true
        }
        val t = Thread {
            try {
                while (true) {
                    synchronized(lock) {
                        if (!running) return@Thread
                        lock.wait(intervalMs)
                        if (!running) return@Thread
                        sink.writeUtf8(INTERIM_RESPONSE)
                        sink.flush()
                    }
                }
            } catch (e: Throwable) {
                // Sink closed (peer gone) or interrupted — stop.
                L.w { "[P2P][Receiver] heartbeat stopped: ${e.message}" }
            }
        }
        t.isDaemon = true
        t.name = "p2p-upload-heartbeat"
        t.start()
        thread = t
    }

    fun stop() {
        synchronized(lock) {
            if (!running) return
            running = false
            lock.notifyAll()
        }
        runCatching { thread?.join(JOIN_TIMEOUT_MS) }
        thread = null
    }

    companion object {
        const val INTERVAL_MS = 10_000L
        private const val JOIN_TIMEOUT_MS = 2_000L
        private const val INTERIM_RESPONSE = "HTTP/1.1 102 Processing\r\n\r\n"
    }
}
