package com.jalnoria.android.call.ui.video

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import io.livekit.android.renderer.TextureViewRenderer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

/**
 * Each edge array holds EDGE_SAMPLES opaque colours, and aspect is width / height.
 */
class EdgeColors(val aspect: Float, val top: IntArray, val bottom: IntArray, val left: IntArray, val right: IntArray)

/** Target long side, in pixels, of a sampled frame copy. */
private const val EDGE_SAMPLE_LONG_SIDE_PX = 32f

private const val EDGE_SAMPLE_MIN_SCALE = 0.01f

private const val EDGE_SAMPLE_MAX_SCALE = 0.5f

/** Scale of the first frame copy, before the long side of a frame is known. */
private const val EDGE_SAMPLE_FIRST_SCALE = 0.05f

/** Edge colour sampling cadence. */
private const val EDGE_SAMPLE_INTERVAL_MS = 500L

/** Number of colours each edge is reduced to. */
const val EDGE_SAMPLES = 8

/** Rec.709 luma weights. */
private const val LUMA_R = 0.2126f

private const val LUMA_G = 0.7152f

private const val LUMA_B = 0.0722f

/** Chroma boost around the luma. */
private const val EDGE_SATURATION = 1.35f

/** Brightness scale applied after the chroma boost. */
private const val EDGE_BRIGHTNESS = 0.72f

private const val CHANNEL_MAX = 255

private const val OPAQUE = 0xFF shl 24

/**
 * The edge colours of an ARGB_8888 pixel grid ([pixels] indexed `[row * width + col]`), each edge
 * reduced to [EDGE_SAMPLES] colours already [toned]. [EdgeColors.aspect] is the grid's width / height.
 * Returns `null` for an empty grid or one with fewer than `width * height` pixels.
 */
fun edgeColorsOf(pixels: IntArray, width: Int, height: Int): EdgeColors? {
    // Rejects grids whose row * width + col indexing would run past the array.
    if (width <= 0 || height <= 0 || pixels.size < width * height) return null
    return EdgeColors(
        aspect = width.toFloat() / height,
        top = edgeColorsRow(width, pixels, 0),
        bottom = edgeColorsRow(width, pixels, height - 1),
        left = edgeColorsColumn(height, pixels, width, 0),
        right = edgeColorsColumn(height, pixels, width, width - 1),
    )
}

/** [EDGE_SAMPLES] toned colours along one horizontal row — a top or bottom edge. */
private fun edgeColorsRow(w: Int, pixels: IntArray, row: Int): IntArray =
    IntArray(EDGE_SAMPLES) { i ->
        val span = sampleSpan(i, w)
        toned(average(span) { col -> pixels[row * w + col] })
    }

/** [EDGE_SAMPLES] toned colours down one vertical column — a left or right edge. */
private fun edgeColorsColumn(h: Int, pixels: IntArray, w: Int, col: Int): IntArray =
    IntArray(EDGE_SAMPLES) { i ->
        val span = sampleSpan(i, h)
        toned(average(span) { row -> pixels[row * w + col] })
    }

/** The edge colours of [bitmap]. */
private fun edgeColorsOf(bitmap: Bitmap): EdgeColors? {
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    return edgeColorsOf(pixels, bitmap.width, bitmap.height)
}

/** The [i]-th of [EDGE_SAMPLES] slices of `0 until length`, never empty. */
private fun sampleSpan(i: Int, length: Int): IntRange {
    // Integer split of length into EDGE_SAMPLES slices. Length 20 gives 0 until 2, then 2 until 5,
    // and so on.
    val start = i * length / EDGE_SAMPLES
    // Below EDGE_SAMPLES pixels some slices would be empty. Forcing one pixel keeps them
    // non-empty, so neighbouring slices may repeat a pixel: length 4 gives pixel 0 for both i = 0
    // and i = 1.
    val end = max(start + 1, (i + 1) * length / EDGE_SAMPLES)
    return start until end
}

/** Opaque average colour of the pixels in [span]. */
private inline fun average(span: IntRange, pixel: (Int) -> Int): Int {
    var r = 0
    var g = 0
    var b = 0
    for (i in span) {
        val p = pixel(i)
        r += (p shr 16) and 0xff
        g += (p shr 8) and 0xff
        b += p and 0xff
    }
    // Never zero, since sampleSpan never returns an empty range.
    val n = span.last - span.first + 1
    return OPAQUE or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
}

/**
 * Push the channel away from the luma by [EDGE_SATURATION], then scale it by [EDGE_BRIGHTNESS],
 * rounded and clamped to a channel value.
 */
private fun tonedChannel(luma: Float, channel: Float): Int =
    ((luma + (channel - luma) * EDGE_SATURATION) * EDGE_BRIGHTNESS).roundToInt().coerceIn(0, CHANNEL_MAX)

fun toned(argb: Int): Int {
    val r = ((argb shr 16) and 0xff).toFloat()
    val g = ((argb shr 8) and 0xff).toFloat()
    val b = (argb and 0xff).toFloat()
    // White (255, 255, 255) has luma 255, so each channel becomes round(255 * 0.72) = 184.
    val luma = LUMA_R * r + LUMA_G * g + LUMA_B * b
    return OPAQUE or
        (tonedChannel(luma, r) shl 16) or
        (tonedChannel(luma, g) shl 8) or
        tonedChannel(luma, b)
}

/**
 * Adjusts the scale so the next copy's long side nears EDGE_SAMPLE_LONG_SIDE_PX. A 0.05 copy of a
 * 1920 px side is 96 px, giving 0.05 * 32 / 96 ≈ 0.0167. The result is clamped to 0.01..0.5.
 */
fun nextEdgeScale(scale: Float, longSidePx: Int): Float =
    (scale * EDGE_SAMPLE_LONG_SIDE_PX / longSidePx).coerceIn(EDGE_SAMPLE_MIN_SCALE, EDGE_SAMPLE_MAX_SCALE)

/**
 * Requests frames from this renderer every [EDGE_SAMPLE_INTERVAL_MS] and delivers their edge colours
 * on the main thread until cancelled.
 *
 * Only one frame request is pending at a time. The copy scale adapts after each frame so that the
 * sampled bitmap's long side approaches [EDGE_SAMPLE_LONG_SIDE_PX].
 */
suspend fun TextureViewRenderer.sampleEdgeColors(deliver: (EdgeColors) -> Unit) {
    val handler = Handler(Looper.getMainLooper())
    val alive = AtomicBoolean(true)
    var listenerAttached = false
    var sourceScale = EDGE_SAMPLE_FIRST_SCALE
    try {
        while (true) {
            if (!listenerAttached) {
                // Set before attaching and cleared only when a frame's result is posted, so a slow
                // frame skips ticks instead of stacking requests.
                listenerAttached = true
                addFrameListener({ bitmap ->
                    // Sample and recycle the bitmap on the renderer callback; only the results go to the main thread.
                    val colors = bitmap?.let { edgeColorsOf(it) }
                    val bitmapLongSide = bitmap?.let { maxOf(it.width, it.height) } ?: 0
                    bitmap?.recycle()
                    handler.post {
                        listenerAttached = false
                        // A posted result can run after cancellation, and it is dropped then.
                        if (!alive.get()) return@post
                        // A null bitmap leaves the scale unchanged and delivers nothing.
                        if (bitmapLongSide > 0) {
                            sourceScale = nextEdgeScale(sourceScale, bitmapLongSide)
                        }
                        colors?.let(deliver)
                    }
                }, sourceScale)
            }
            delay(EDGE_SAMPLE_INTERVAL_MS)
        }
    } finally {
        alive.set(false)
    }
}
