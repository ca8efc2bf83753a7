package com.jalnoria.android.base.utils

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * One unfold diagnostics session: its snapshots run on [token], and each kind of log line has a
 * quota so a session cannot flood the log.
 */
class FoldDiagSession(
    val seq: Int,
    val startUptime: Long,
    val panel: String,
    val activity: WeakReference<Activity>,
) {
    val token = Any()
    val destroyed = AtomicBoolean(false)
    private val configLines = AtomicInteger(MAX_CONFIG_LINES)
    private val snapshotLines = AtomicInteger(MAX_SNAPSHOT_LINES)
    private val stallLines = AtomicInteger(MAX_STALL_LINES)

    /** Live until the last long-tail snapshot is due, unless the activity was destroyed. */
    fun isLive(now: Long): Boolean = !destroyed.get() && now - startUptime <= LIVE_MS

    fun tryConfigLine(): Boolean = configLines.getAndDecrement() > 0
    fun trySnapshotLine(): Boolean = snapshotLines.getAndDecrement() > 0
    fun tryStallLine(): Boolean = stallLines.getAndDecrement() > 0

    private companion object {
        val LIVE_MS = FOLD_DIAG_LONG_TAIL_MS.last() + 1_000L
        const val MAX_CONFIG_LINES = 4
        val MAX_SNAPSHOT_LINES = 1 + FOLD_DIAG_OFFSETS_MS.size + FOLD_DIAG_LONG_TAIL_MS.size
        const val MAX_STALL_LINES = 2
    }
}

/**
 * Lets a session start at most once per [intervalMs]; the first refused start in a window is
 * reported as THROTTLED, later ones are dropped silently.
 */
class FoldDiagThrottle(private val intervalMs: Long = 10_000L) {
    enum class Decision { START, THROTTLED, DROP }

    private var lastStart = Long.MIN_VALUE / 2
    private var reported = false

    @Synchronized
    fun tryStart(now: Long): Decision = when {
        now - lastStart >= intervalMs -> {
            lastStart = now
            reported = false
            Decision.START
        }
        !reported -> {
            reported = true
            Decision.THROTTLED
        }
        else -> Decision.DROP
    }
}

data class FoldDiagHeader(
    val seq: Int,
    val offsetMs: Long,
    val lagMs: Long,
    val cls: String,
    val inst: String,
    val life: String,
    val finishing: Boolean,
    val panel: String,
)

data class FoldDiagPolicy(
    val sides: OrientationPolicy.ShortSides,
    val target: Int,
    val requested: Int,
    val multiWindow: Boolean,
    val pip: Boolean,
    val unfoldPending: Boolean,
)
