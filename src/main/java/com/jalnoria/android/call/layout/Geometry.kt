package com.jalnoria.android.call.layout

import kotlin.math.abs

// Rounds to two decimal places.
fun r2(n: Double): Double = Math.round(n * 100.0) / 100.0

fun roundRect(r: Rect): Rect = Rect(r2(r.x), r2(r.y), r2(r.w), r2(r.h))

// Replaces NaN and infinite components with 0; width and height never go negative.
fun saneRect(r: Rect): Rect {
    // The comparison is false for NaN and both infinities, so they all become 0.
    fun n(d: Double): Double = if (abs(d) <= Double.MAX_VALUE) d else 0.0
    return Rect(n(r.x), n(r.y), Math.max(0.0, n(r.w)), Math.max(0.0, n(r.h)))
}

fun aspectOf(s: Size): Double = if (s.h > 0.0) s.w / s.h else 0.0

// 0 when the aspects match, approaching 1 as they diverge.
fun mismatch(src: Double, dst: Double): Double =
    if (src > 0.0 && dst > 0.0) 1.0 - Math.min(src, dst) / Math.max(src, dst) else 0.0

/**
 * A zero aspect gives mismatch 0, so zero-height sizes always get FILL.
 */
fun contentModeFor(src: Double, dst: Double, threshold: Double): ContentMode =
    if (mismatch(src, dst) <= threshold) ContentMode.FILL else ContentMode.FIT

// The largest rect of the given aspect inside `box`, centered.
fun fitRect(aspect: Double, box: Rect): Rect {
    var w = box.w
    var h = w / aspect
    if (h > box.h) {
        h = box.h
        w = h * aspect
    }
    // Example: aspect 2 in a 100x100 box gives 100x50, moved 25 down.
    return Rect(box.x + (box.w - w) / 2.0, box.y + (box.h - h) / 2.0, w, h)
}

// The smallest rect of the given aspect covering `box`, centered.
fun coverRect(aspect: Double, box: Rect): Rect {
    var w = box.w
    var h = w / aspect
    if (h < box.h) {
        h = box.h
        w = h * aspect
    }
    // Example: aspect 2 over a 100x100 box gives 200x100, moved 50 left.
    return Rect(box.x + (box.w - w) / 2.0, box.y + (box.h - h) / 2.0, w, h)
}

// Shrinks one side so that w / h lies within [min, max].
fun clampAspect(w: Double, h: Double, min: Double, max: Double): Size {
    val aspect = w / h
    if (aspect > max) {
        return Size(max * h, h)
    }
    if (aspect < min) {
        return Size(w, w / min)
    }
    return Size(w, h)
}
