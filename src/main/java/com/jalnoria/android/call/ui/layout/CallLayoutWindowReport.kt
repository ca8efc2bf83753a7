/*
 * An immutable snapshot of one call window layout in dp, which CallLayoutReporter builds and
 * sends.
 */
package com.jalnoria.android.call.ui.layout

import com.jalnoria.android.call.layout.Insets
import com.jalnoria.android.call.layout.Rect
import com.jalnoria.android.call.layout.Size

data class CallLayoutWindowReport(
    val size: Size,
    val safe: Insets,
    val fold: Rect?,
    val content: CallContentRects,
    val controls: Size? = null,
)
