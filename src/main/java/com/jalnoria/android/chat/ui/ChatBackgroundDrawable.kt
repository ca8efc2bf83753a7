/*
 * Fills its bounds with the app background colour, which stays fully transparent when not opaque,
 * and draws a translucent black scrim over it when dimmed.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat

/**
 * The conversation screen's background, drawn over the bounds of [layer] (the pane that holds the
 * conversation): the chat background colour, opaque when [opaque], with a dark scrim when [dimmed].
 */
class ChatBackgroundDrawable(
    context: Context,
    private val layer: View,
    private val opaque: Boolean,
    private val dimmed: Boolean,
) : Drawable() {
    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, com.jalnoria.android.base.R.color.bg)
        if (!opaque) alpha = 0
    }
    private val scrim = Paint().apply { color = 0x66000000 }

    override fun draw(canvas: Canvas) {
        // With empty bounds, such as before setBounds, the drawable still covers the layer view's
        // current size, measured from the bounds' left and top.
        val right = if (bounds.isEmpty) layer.width else bounds.right
        val bottom = if (bounds.isEmpty) layer.height else bounds.bottom
        canvas.drawRect(bounds.left.toFloat(), bounds.top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        if (dimmed) canvas.drawRect(bounds.left.toFloat(), bounds.top.toFloat(), right.toFloat(), bottom.toFloat(), scrim)
    }

    override fun setAlpha(alpha: Int) {
        // A non-opaque background stays at alpha 0 whatever alpha is set, and the scrim's alpha is
        // not changed here.
        paint.alpha = if (opaque) alpha else 0
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported opaque only when the colour is opaque and no scrim is drawn; otherwise translucent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = if (opaque && !dimmed) PixelFormat.OPAQUE else PixelFormat.TRANSLUCENT
}
