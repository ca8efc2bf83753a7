package com.jalnoria.android.call.ui.layout

import com.jalnoria.android.call.layout.Rect

/**
 * Content bounds for the call screen: [shown] while the call chrome is shown, [hidden] while it is
 * hidden.
 */
data class CallContentRects(val shown: Rect, val hidden: Rect)
