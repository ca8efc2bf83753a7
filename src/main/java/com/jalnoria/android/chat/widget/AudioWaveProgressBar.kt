/*
 * Draws one bar per amplitude, scaled to the largest one. Every bar keeps at least 15% of the
 * height, and bars are centred vertically and take 60% of their slot. With no amplitudes it draws
 * BAR_COUNT bars of equal height.
 */
package com.jalnoria.android.chat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Voice note waveform: one bar per amplitude, the played part drawn in the accent colour. */
class AudioWaveProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val playedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF4C8DF6.toInt() }
    private val restPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFB0B8C4.toInt() }
    private var amplitudes: List<Int> = emptyList()

    /** Played fraction, 0..1. */
    var progress: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    fun setPlayedColor(color: Int) {
        playedPaint.color = color
        invalidate()
    }

    fun setAmplitudes(values: List<Int>) {
        amplitudes = values
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bars = amplitudes.ifEmpty { List(BAR_COUNT) { 1 } }
        // A list of all zeros still divides by 1.
        val max = (bars.maxOrNull() ?: 1).coerceAtLeast(1)
        val slot = width.toFloat() / bars.size
        val barWidth = slot * 0.6f
        bars.forEachIndexed { i, a ->
            val h = (height * (0.15f + 0.85f * a / max))
            val left = i * slot
            val top = (height - h) / 2
            // A bar counts as played once its centre is reached. With 30 bars and progress 0.5,
            // bars 0–14 (centres up to 0.483) are played and bar 15 (centre 0.517) is not.
            val paint = if ((i + 0.5f) / bars.size <= progress) playedPaint else restPaint
            canvas.drawRect(left, top, left + barWidth, top + h, paint)
        }
    }

    private companion object {
        const val BAR_COUNT = 30
    }
}
