package com.jalnoria.android.chat.ui.messageaction

import android.graphics.Rect

/**
 * Converts this [Rect] to a [PopupRect] translated relative to [root]'s
 * top-left corner.
 */
internal fun Rect.toRootRelative(root: Rect): PopupRect = PopupRect(
    left = left - root.left,
    top = top - root.top,
    right = right - root.left,
    bottom = bottom - root.top,
)

/**
 * Converts this [Rect] into a [PopupRect] without translation — use when the
 * coordinates are already root-relative.
 */
internal fun Rect.toPopupRect(): PopupRect = PopupRect(left, top, right, bottom)
