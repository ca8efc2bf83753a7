package com.jalnoria.android.call.layout

import kotlin.math.abs

fun createAspectState(): AspectState = AspectState(emptyMap(), emptyMap())

// Two aspects count as the same when they differ by at most 2%.
private fun same(a: Double, b: Double): Boolean = abs(a / b - 1.0) <= 0.02

/**
 * Debounces per-card changes: a new aspect replaces the settled one only after it holds within 2%
 * for cfg.aspectSettleMs.
 */
fun settleAspects(
    prev: AspectState,
    raw: Map<String, Double?>,
    now: Long,
    cfg: LayoutConfig,
): AspectState {
    val settled = mutableMapOf<String, Double>()
    val pending = mutableMapOf<String, PendingAspect>()

    for ((id, value) in raw) {
        // Missing or non-positive readings drop the card from both maps, so its next valid reading
        // settles at once.
        if (value == null || value <= 0.0) continue

        val cur = prev.settled[id]
        if (cur == null) {
            // First measurement for this card: settle immediately.
            settled[id] = value
            continue
        }
        if (same(value, cur)) {
            // Stable and unchanged.
            settled[id] = cur
            continue
        }

        // The measurement changed. Carry the previous pending candidate forward.
        val candidate = prev.pending[id]
        if (candidate != null && same(value, candidate.aspect)) {
            // Example: candidate since 1000, window 300: now 1300 settles it, 1299 keeps waiting.
            if (now - candidate.since >= cfg.aspectSettleMs) {
                // The new value held for the settle window: trust it.
                settled[id] = value
            } else {
                // Still debouncing: keep the old aspect, hand off the pending.
                settled[id] = cur
                pending[id] = candidate
            }
        } else {
            // A new candidate has appeared; restart the window.
            settled[id] = cur
            pending[id] = PendingAspect(value, now)
        }
    }

    return AspectState(settled, pending)
}
