package com.jalnoria.android.chat.ui

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View

private const val CONFIDENTIAL_BLUR_RADIUS = 24f
private const val CONFIDENTIAL_COVER_COLOR = 0xFFD9DEE5.toInt()

/** Blurs a confidential bubble's content (API 31+). */
fun applyConfidentialBlur(view: View) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        view.setRenderEffect(RenderEffect.createBlurEffect(CONFIDENTIAL_BLUR_RADIUS, CONFIDENTIAL_BLUR_RADIUS, Shader.TileMode.CLAMP))
    }
}

fun clearConfidentialBlur(view: View) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) view.setRenderEffect(null)
}

/** Shows the cover over a confidential bubble: see-through over a blur, else opaque. */
fun setupConfidentialCover(cover: View, isTransparent: Boolean) {
    cover.visibility = View.VISIBLE
    cover.setBackgroundColor(if (isTransparent) 0 else CONFIDENTIAL_COVER_COLOR)
}
