/*
 * Pointer input handler that runs tap detection with an empty onTap callback, so taps on the
 * element trigger no action.
 */
package com.jalnoria.android.call.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object TapGestureHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { _ ->
                // Taps are consumed without any action
            }
        )
    }
}
