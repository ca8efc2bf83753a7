package com.jalnoria.android.base.utils

import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Hides the navigation bar; a swipe from the edge shows it for a moment. */
fun Window.hideNavigationBar() = hideBars(WindowInsetsCompat.Type.navigationBars())

/** Hides the status and navigation bars; a swipe from the edge shows them for a moment. */
fun Window.hideSystemBars() = hideBars(WindowInsetsCompat.Type.systemBars())

private fun Window.hideBars(types: Int) {
    WindowCompat.getInsetsController(this, decorView).apply {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(types)
    }
}
