/*
 * Seven modes that decide where an anchor is placed, by bubble, row or selection.
 */
package com.jalnoria.android.chat.ui.messageaction

/**
 * 锚点定位模式
 */
enum class AnchorMode {
    BUBBLE,
    SAME_ROW,
    START_ROW_ONLY,
    END_ROW_ONLY,
    WHOLE_SELECTION_BELOW,
    WHOLE_SELECTION_ABOVE,
    FIRST_ROW
}
