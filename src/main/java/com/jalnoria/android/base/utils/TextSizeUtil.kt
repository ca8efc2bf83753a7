/*
 * Keeps the message text size level in shared preferences and mirrors it into a StateFlow that
 * screens can observe. The stored level is read once, lazily, the first time the flow is touched.
 */
package com.jalnoria.android.base.utils

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The message text size the user chose: 0 normal, 1 larger. Kept across restarts. */
object TextSizeUtil {
    private const val PREFS = "text_size"
    private const val KEY = "level"

    private val prefs by lazy { application.getSharedPreferences(PREFS, Context.MODE_PRIVATE) }

    private val level by lazy { MutableStateFlow(prefs.getInt(KEY, 0)) }

    val textSizeState: StateFlow<Int> get() = level

    fun isLarger(): Boolean = level.value == 1

    fun setTextSize(index: Int) {
        // The level is saved before the flow changes. apply writes to disk in the background.
        prefs.edit().putInt(KEY, index).apply()
        level.value = index
    }
}
