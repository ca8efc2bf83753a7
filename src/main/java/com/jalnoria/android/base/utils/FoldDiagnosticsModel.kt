package com.jalnoria.android.base.utils

/** Offsets after panel change. */
val FOLD_DIAG_OFFSETS_MS: LongArray = longArrayOf(500L, 2_000L, 5_000L)

/**
 * Offset at which to decide whether to continue past [FOLD_DIAG_OFFSETS_MS].
 */
const val FOLD_DIAG_LONG_TAIL_DECIDER_MS = 5_000L

/**
 * Offsets scheduled if the cfg/mode gap at [FOLD_DIAG_LONG_TAIL_DECIDER_MS] exceeds
 * [FOLD_DIAG_STALE_GAP_DP].
 */
val FOLD_DIAG_LONG_TAIL_MS: LongArray = longArrayOf(15_000L, 40_000L)

/**
 * Fold diagnostic stale threshold (dp).
 */
const val FOLD_DIAG_STALE_GAP_DP = 48

/**
 * Whether mode lagged config enough that [FOLD_DIAG_LONG_TAIL_MS] should be scheduled.
 *
 * When [multiWindow] is true we return false.
 */
fun needsLongTail(cfgSw: Int, modeDp: Int, multiWindow: Boolean): Boolean =
    !multiWindow && modeDp > 0 && kotlin.math.abs(cfgSw - modeDp) > FOLD_DIAG_STALE_GAP_DP

/**
 * Builds one space-separated key=value line, so each snapshot is a single log entry. The order is
 * header fields, then window fields, then policy fields.
 */
fun formatFoldSnapshot(
    h: FoldDiagHeader,
    w: FoldDiagWindow,
    p: FoldDiagPolicy,
    extras: String,
): String = buildString {
    append("[Fold] diag snap seq=").append(h.seq)
    append(" t=").append(h.offsetMs)
    append(" lagMs=").append(h.lagMs)
    append(" cls=").append(h.cls)
    append(" inst=").append(h.inst)
    append(" life=").append(h.life)
    append(" fin=").append(h.finishing)
    append(" panel=").append(h.panel)
    append(" den=").append(w.density)
    append(" cfgDp=").append(w.cfgWidthDp).append('x').append(w.cfgHeightDp)
    append(" cfgSw=").append(w.cfgSw)
    // Orientation is the raw platform integer constant, not a name.
    append(" cfgOri=").append(w.cfgOrientation)
    append(" winPx=").append(w.winPx)
    append(" rootPx=").append(w.rootPx)
    // modeDp is what needsLongTail compares with cfgSw at the decider offset, so both appear on
    // the same line.
    append(" modeDp=").append(p.sides.modeDp)
    append(" boundsDp=").append(p.sides.boundsDp)
    append(" windowDp=").append(p.sides.windowDp)
    append(" resolvedDp=").append(p.sides.resolvedDp)
    append(" target=").append(p.target)
    append(" req=").append(p.requested)
    append(" mw=").append(p.multiWindow)
    append(" pip=").append(p.pip)
    append(" unfoldPending=").append(p.unfoldPending)
    // Empty extras add nothing. Otherwise outer whitespace is trimmed so the line keeps single
    // spacing.
    if (extras.isNotEmpty()) {
        append(' ').append(extras.trim())
    }
}

/**
 * Top [limit] frames from [frames] joined by `|` in
 * `Class.method:line` form (e.g. `Activity.performResume:6523`).
 */
fun formatStack(
    frames: Array<StackTraceElement>,
    limit: Int = 12,
): String = frames.take(limit).joinToString("|") { "${it.className}.${it.methodName}:${it.lineNumber}" }
