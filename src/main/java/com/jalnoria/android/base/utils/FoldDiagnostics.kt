/*
 * On a panel change, opens a numbered session unless the throttle refuses, takes one snapshot at
 * once on the caller's thread, then posts further snapshots to the main thread at fixed offsets
 * from the change. Each post is paired with a background coroutine that, if the post has not run a
 * second after its planned time, records the main thread's stack as a stall message. The snapshot
 * at the decider offset may add long-tail posts. Only the newest session, held in a volatile
 * field, reports configuration arrivals. The activity is held weakly; once it is gone, the session
 * is marked destroyed and its pending posts are removed by token.
 */
package com.jalnoria.android.base.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Display
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.window.layout.WindowMetricsCalculator
import com.jalnoria.android.base.log.lumberjack.L
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Unfold diagnostics.
 */
object FoldDiagnostics {

    /**
     * An activity implementing this has its foldDiagExtras text appended, trimmed, to each
     * snapshot message, but only when that text is non-empty.
     */
    interface Host {
        fun foldDiagExtras(): String
    }

    /** Delay past planned time before the stall probe checks the main thread. */
    private const val STALL_WAIT_MS = 1_000L

    /**
     * A new panel change replaces this, so configuration arrivals are reported against the most
     * recent change only.
     */
    @Volatile
    private var latest: FoldDiagSession? = null

    private val throttle = FoldDiagThrottle()
    /**
     * Shared by all sessions, so seq runs 1, 2, 3 across the process and ties one session's
     * snapshot, config and stall messages together.
     */
    private val seqCounter = AtomicInteger()
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * SupervisorJob keeps one failed probe from cancelling the others, and the Default dispatcher
     * lets probes run while the main thread is blocked.
     */
    private val stallScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun onPanelChanged(activity: Activity, display: Display, from: String, to: String) {
        val now = SystemClock.uptimeMillis()
        // DROP returns silently, THROTTLED returns with a message, and only START opens a session.
        when (throttle.tryStart(now)) {
            FoldDiagThrottle.Decision.DROP -> return
            FoldDiagThrottle.Decision.THROTTLED -> {
                L.i { "[Fold] diag throttled" }
                return
            }
            FoldDiagThrottle.Decision.START -> Unit
        }

        val session = FoldDiagSession(
            seq = seqCounter.incrementAndGet(),
            startUptime = now,
            panel = "$from->$to",
            activity = WeakReference(activity),
        )
        latest = session

        // offsetMs=0: immediate snapshot on the caller's thread, no scheduler hop.
        snapshot(activity, session, 0, 0, display)

        // With a start at uptime 10_000, posts land at 10_500, 12_500 and 15_000.
        for (offsetMs in FOLD_DIAG_OFFSETS_MS) {
            schedule(session, offsetMs)
        }
    }

    fun onConfigurationArrived(activity: Activity, via: String, restored: Boolean = false) {
        val s = latest ?: return
        val now = SystemClock.uptimeMillis()
        // Both session checks must pass before anything is read or reported.
        if (!s.isLive(now) || !s.tryConfigLine()) return
        try {
            val cfg = activity.resources.configuration
            L.i {
                "[Fold] diag configArrived seq=${s.seq} via=$via sinceMs=${now - s.startUptime} " +
                    "cls=${activity.javaClass.simpleName} inst=${instanceId(activity)} " +
                    "cfgSw=${cfg.smallestScreenWidthDp} cfgDp=${cfg.screenWidthDp}x${cfg.screenHeightDp} " +
                    "restored=$restored"
            }
        } catch (e: Exception) {
            // Catching here keeps configuration handling in the caller from failing because of
            // diagnostics.
            L.e { "[Fold] diag configArrived failed error=${e.stackTraceToString()}" }
        }
    }

    private fun schedule(session: FoldDiagSession, offsetMs: Long) {
        val plannedAt = session.startUptime + offsetMs
        val ran = AtomicBoolean(false)

        // ran is set before the snapshot, and session.token lets runSnapshot remove every pending
        // post of this session at once.
        handler.postAtTime({
            ran.set(true)
            runSnapshot(session, offsetMs, plannedAt)
        }, session.token, plannedAt)

        stallScope.launch {
            // Waits until one second past the planned time, e.g. planned 12_500 and now 10_000
            // give a 3_500 ms delay; a non-positive value returns at once.
            delay(plannedAt + STALL_WAIT_MS - SystemClock.uptimeMillis())
            if (ran.get() || session.destroyed.get() || !session.tryStallLine()) return@launch
            val waited = SystemClock.uptimeMillis() - plannedAt
            // The main thread's stack is read from this background thread, showing what holds up
            // the overdue post.
            val stack = formatStack(Looper.getMainLooper().thread.stackTrace)
            L.w {
                "[Fold] diag mainStall seq=${session.seq} t=$offsetMs waitedMs=$waited stack=$stack"
            }
        }
    }

    private fun runSnapshot(session: FoldDiagSession, offsetMs: Long, plannedAt: Long) {
        // Lag is how late the main thread ran the post compared with its planned time.
        val lagMs = SystemClock.uptimeMillis() - plannedAt
        val activity = session.activity.get()
        if (activity == null || activity.isDestroyed) {
            // compareAndSet lets only the first post that finds the activity gone clear the
            // pending posts and report it.
            if (session.destroyed.compareAndSet(false, true)) {
                handler.removeCallbacksAndMessages(session.token)
                if (session.trySnapshotLine()) {
                    L.i {
                        "[Fold] diag snap seq=${session.seq} t=$offsetMs lagMs=$lagMs destroyed=true"
                    }
                }
            }
            return
        }

        // A skipped or failed snapshot returns null, so no long-tail decision is made.
        val sides = snapshot(activity, session, offsetMs, lagMs, display = null) ?: return
        // E.g. cfgSw 600 and modeDp 540 differ by 60, which exceeds 48; outside multi-window this
        // schedules offsets 15_000 and 40_000 from the session start.
        if (offsetMs == FOLD_DIAG_LONG_TAIL_DECIDER_MS) {
            val cfgSw = activity.resources.configuration.smallestScreenWidthDp
            if (needsLongTail(cfgSw, sides.modeDp, activity.isInMultiWindowMode)) {
                for (t in FOLD_DIAG_LONG_TAIL_MS) {
                    schedule(session, t)
                }
            }
        }
    }

    private fun snapshot(
        activity: Activity,
        session: FoldDiagSession,
        offsetMs: Long,
        lagMs: Long,
        display: Display?,
    ): OrientationPolicy.ShortSides? {
        if (!session.trySnapshotLine()) return null
        return try {
            // Only the immediate snapshot passes a display; scheduled ones resolve it from the
            // activity.
            val resolvedDisplay = display ?: ContextCompat.getDisplayOrDefault(activity)
            val sides = OrientationPolicy.readShortSides(activity, resolvedDisplay)
            val cfg = activity.resources.configuration
            val bounds = WindowMetricsCalculator.getOrCreate()
                .computeCurrentWindowMetrics(activity).bounds
            val decor = activity.window?.decorView

            val header = FoldDiagHeader(
                seq = session.seq,
                offsetMs = offsetMs,
                lagMs = lagMs,
                cls = activity.javaClass.simpleName,
                inst = instanceId(activity),
                life = (activity as? LifecycleOwner)?.lifecycle?.currentState?.name.toString(),
                finishing = activity.isFinishing,
                panel = session.panel,
            )
            val window = FoldDiagWindow(
                density = activity.resources.displayMetrics.density,
                cfgWidthDp = cfg.screenWidthDp,
                cfgHeightDp = cfg.screenHeightDp,
                cfgSw = cfg.smallestScreenWidthDp,
                cfgOrientation = cfg.orientation,
                winPx = "${bounds.width()}x${bounds.height()}",
                rootPx = "${decor?.width}x${decor?.height}",
            )
            val policy = FoldDiagPolicy(
                sides = sides,
                target = OrientationPolicy.targetForDisplayShortSide(sides.resolvedDp),
                requested = activity.requestedOrientation,
                multiWindow = activity.isInMultiWindowMode,
                pip = activity.isInPictureInPictureMode,
                unfoldPending = OrientationPolicy.isUnfoldPending(),
            )
            val extras = (activity as? Host)?.foldDiagExtras().orEmpty()
            L.i { formatFoldSnapshot(header, window, policy, extras) }
            // Returned so runSnapshot can make the long-tail decision.
            sides
        } catch (e: Exception) {
            // Any exception while reading state becomes an error message and null, so neither the
            // caller nor the main-thread post throws.
            L.e {
                "[Fold] diag snap failed seq=${session.seq} t=$offsetMs error=${e.stackTraceToString()}"
            }
            null
        }
    }

    /**
     * The identity hash in hex tells apart recreated instances of the same activity class.
     */
    private fun instanceId(activity: Activity): String =
        Integer.toHexString(System.identityHashCode(activity))
}
