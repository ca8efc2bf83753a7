/*
 * Builds a pill-shaped horizontal tip entirely in code: a small icon followed by a short white
 * caption on a rounded tooltip-coloured background, with every dp size converted to pixels through
 * the application's display density when the view is constructed.
 */
package com.jalnoria.android.base.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalnoria.android.base.R
import com.jalnoria.android.base.utils.application

class ConfidentialTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Each dp value is multiplied by the density and truncated to whole pixels; at density
        // 2.75, 12dp becomes 33px and 6dp becomes 16px (16.5 truncated).
        setPadding(
            (12 * application.resources.displayMetrics.density).toInt(),
            (6 * application.resources.displayMetrics.density).toInt(),
            (12 * application.resources.displayMetrics.density).toInt(),
            (6 * application.resources.displayMetrics.density).toInt()
        )
        alpha = 0.9f

        // Rounded rectangle background
        background = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.bg_tooltip))
            // A 100dp radius is far larger than half the view's height, so the short ends are
            // drawn as full semicircles whatever the caption length.
            cornerRadius = 100 * application.resources.displayMetrics.density
        }

        // Icon
        val icon = ImageView(context).apply {
            layoutParams = LayoutParams(
                (14 * application.resources.displayMetrics.density).toInt(),
                (14 * application.resources.displayMetrics.density).toInt()
            )
            setImageResource(R.drawable.ic_confidential_tip)
        }
        addView(icon)

        // Text
        val text = TextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = (4 * application.resources.displayMetrics.density).toInt()
            }
            setText(R.string.confidential_preview_tip)
            setTextColor(ContextCompat.getColor(context, R.color.t_white))
            // The Float setter reads this value as scaled pixels, so the caption follows the
            // user's font scale while the icon and padding do not.
            textSize = 12f
        }
        addView(text)
    }
}
