package com.jalnoria.android.call.ui.layout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jalnoria.android.call.ui.video.EdgeColors

/** Eases between two edge-color sets over ~300ms; reversal eases back from the current in-flight
 *  value. */
internal class EdgeEase {
    private var from: EdgeColors? = null
    private var to: EdgeColors? by mutableStateOf(null)
    private val progress = Animatable(1f)

    /** Current eased colors; null until the first [easeTo]. */
    fun current(): EdgeColors? {
        val target = to ?: return null
        val source = from ?: return target
        // If lerpEdges gives null, the target is shown unblended.
        return lerpEdges(source, target, progress.value) ?: target
    }

    suspend fun easeTo(next: EdgeColors) {
        // Must read current() before reassigning to, so a mid-flight reversal starts from the
        // blended colors on screen, not the old target.
        from = current()   // reversal: ease from where we are
        to = next
        progress.snapTo(0f)
        progress.animateTo(1f, tween(300))
    }
}
