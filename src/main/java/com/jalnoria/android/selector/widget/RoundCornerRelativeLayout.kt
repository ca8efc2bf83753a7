/*
 * A RelativeLayout that clips its children to a rounded rectangle the size of the view. It does
 * this through an outline provider that reads cornerRadius each time the outline is computed.
 */
package com.jalnoria.android.selector.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout

/** A RelativeLayout whose content is clipped to rounded corners (the selector's folder window). */
class RoundCornerRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {

    /**
     * Defaults to 8 dp in pixels, for example 24 px at density 3. Setting it calls
     * invalidateOutline so the new radius takes effect.
     */
    var cornerRadius: Float = CORNER_DP * resources.displayMetrics.density
        set(value) { field = value; invalidateOutline() }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
        // Without this flag the outline would only shape the shadow and would not clip the
        // content.
        clipToOutline = true
    }

    private companion object {
        const val CORNER_DP = 8
    }
}
