/*
 * Turns each gate step's entry or exit event into a log line and times how long tabletop was held,
 * using the injected clock.
 */
package com.jalnoria.android.call.ui.tabletop

import android.os.SystemClock
import com.jalnoria.android.base.log.lumberjack.L

/**
 * Stateful logger: holds enteredAt, logs Entered/Exited with held time.
 * The clock is injected through the ctor.
 */
internal class TabletopLogger(private val now: () -> Long = { SystemClock.uptimeMillis() }) {
    private var enteredAt: Long? = null

    fun onStep(step: GateStep, isMultiWindow: () -> Boolean) {
        when (val e = step.event) {
            is GateEvent.Entered -> {
                enteredAt = now()
                L.i { formatTabletopEnter(e.g, isMultiWindow()) }
            }
            is GateEvent.Exited -> {
                // Null when an exit arrives with no recorded entry, so heldMs then prints as null.
                val heldMs = enteredAt?.let { now() - it }
                // Cleared so a later exit cannot reuse a stale entry time.
                enteredAt = null
                L.i { "[Call] tabletop exit reason=${e.reason} heldMs=$heldMs" }
            }
            null -> Unit
        }
    }
}
