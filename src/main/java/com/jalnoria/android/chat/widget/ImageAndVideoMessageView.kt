package com.jalnoria.android.chat.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import java.io.File

/** The picture of an image or video bubble, with a play mark over videos. */
class ImageAndVideoMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setBackgroundColor(0xFFDDE2E8.toInt())
    }
    private val playMark = TextView(context).apply {
        text = "\u25B6"
        textSize = 28f
        setTextColor(0xFFFFFFFF.toInt())
        isVisible = false
    }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(playMark, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Shows the decoded file at [path] (a plain file), or the grey placeholder when it can't be read. */
    fun show(path: String?, isVideo: Boolean) {
        val bitmap = path?.takeIf { File(it).isFile }?.let { BitmapFactory.decodeFile(it) }
        if (bitmap != null) imageView.setImageBitmap(bitmap) else imageView.setImageDrawable(null)
        playMark.isVisible = isVideo
    }
}
