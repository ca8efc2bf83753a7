package com.jalnoria.android.chat.ui.messageaction

/**
 * Decides where the floating message-action popup sits around a text
 * selection, and where its arrow points.
 */
internal object MessageActionPopupPositioner {

    /**
     * Resolves placement for the popup card in [content] coordinates.
     *
     * Horizontal position follows the bubble (see [placeX]); vertical position
     * clears the resolved anchor within the padded content band (see [placeY]).
     */
    @Suppress("LongParameterList")
    fun place(
        input: SelectionAnchorInput,
        content: PopupRect,
        popupWidth: Int,
        popupHeight: Int,
        isOutgoing: Boolean,
        metrics: PopupMetrics,
    ): PopupPlacement {
        // The card must stay within the content, inset by the edge padding on top and bottom.
        val band = VerticalBand(
            minY = content.top + metrics.edgePaddingPx,
            maxY = content.bottom - metrics.edgePaddingPx,
            popupHeight = popupHeight,
            gap = metrics.arrowGapPx,
        )

        val visibleInput = clipRows(input, content)
        val anchor = resolveAnchor(visibleInput, band)
        // The clipped rows pick the anchor, but pinning compares against the unclipped bubble.
        val y = placeY(anchor.rect, input.bubble, band)
        val bodyX = placeX(input.bubble, content, popupWidth, metrics.edgePaddingPx, isOutgoing)
        // The arrow aims at the anchor's centre, which can differ from where the card is aligned.
        val arrowX = arrowOffsetX(anchor.rect.centerX, bodyX, popupWidth, metrics.arrowMinInsetPx)

        return PopupPlacement(
            x = bodyX,
            y = y.y,
            isBelow = y.isBelow,
            arrowOffsetXPx = arrowX,
            anchor = anchor,
            placementMode = y.mode,
        )
    }

    /** Clips the selection rows vertically to [content]. */
    internal fun clipRows(
        input: SelectionAnchorInput,
        content: PopupRect,
    ): SelectionAnchorInput =
        input.copy(
            startRow = input.startRow?.clipVerticallyTo(content),
            endRow = input.endRow?.clipVerticallyTo(content),
        )

    /**
     * Picks the rect the popup should clear; if no row is visible it falls back
     * to the bubble.
     */
    internal fun resolveAnchor(
        input: SelectionAnchorInput,
        band: VerticalBand,
    ): ResolvedAnchor {
        val start = input.startRow
        val end = input.endRow
        return when {
            // No row is visible: fall back to the bubble.
            start == null && end == null -> {
                ResolvedAnchor(input.bubble, AnchorMode.BUBBLE)
            }

            // Only one row is visible: anchor to it.
            start == null -> ResolvedAnchor(end!!, AnchorMode.END_ROW_ONLY)
            end == null -> ResolvedAnchor(start, AnchorMode.START_ROW_ONLY)

            // Rows overlap vertically: anchor to their union.
            start.overlapsVertically(end) -> ResolvedAnchor(
                start.union(end),
                AnchorMode.SAME_ROW,
            )

            else -> resolveMultiRow(start, end, band)
        }
    }

    /**
     * Multi-line strategy:
     * 1. Selection from the top row's top to the bottom row's bottom, with the
     *    bottom row's horizontal extent, fits below → use it.
     * 2. Same vertical span with the top row's horizontal extent fits above → use it.
     * 3. Fallback: anchor to the top row only.
     */
    private fun resolveMultiRow(
        a: PopupRect,
        b: PopupRect,
        band: VerticalBand,
    ): ResolvedAnchor {
        // Orders the rows by top so a selection made in either direction gives the same result.
        val (first, second) = if (a.top <= b.top) a to b else b to a

        // Try anchoring to the full selection below
        val belowSel = PopupRect(
            left = second.left,   // use the bottom row's horizontal extent
            top = first.top,
            right = second.right,
            bottom = second.bottom,
        )
        if (band.fitsBelow(belowSel)) {
            return ResolvedAnchor(belowSel, AnchorMode.WHOLE_SELECTION_BELOW)
        }

        // Try anchoring to the full selection above
        val aboveSel = PopupRect(
            left = first.left,
            top = first.top,
            right = first.right,
            bottom = second.bottom,
        )
        if (band.fitsAbove(aboveSel)) {
            return ResolvedAnchor(aboveSel, AnchorMode.WHOLE_SELECTION_ABOVE)
        }

        // Last-resort fallback: the top row.
        return ResolvedAnchor(first, AnchorMode.FIRST_ROW)
    }

    /**
     * Places the popup below [anchor] if it fits, else above; otherwise pins it
     * to the top or bottom of [band] (see [pinToTop]).
     */
    internal fun placeY(
        anchor: PopupRect,
        bubble: PopupRect,
        band: VerticalBand,
    ): YPlacement {
        // Below is preferred; above is tried only when below does not fit.
        if (band.fitsBelow(anchor)) {
            return YPlacement(band.yBelow(anchor), isBelow = true, PlacementMode.BELOW)
        }

        if (band.fitsAbove(anchor)) {
            return YPlacement(band.yAbove(anchor), isBelow = false, PlacementMode.ABOVE)
        }

        return if (pinToTop(anchor, bubble, band)) {
            YPlacement(band.minY, isBelow = false, PlacementMode.PINNED_TOP)
        } else {
            // If the popup is taller than the band, it pins to minY; e.g. band 100..400 and height
            // 350 give 50, raised to 100.
            YPlacement(
                (band.maxY - band.popupHeight).coerceAtLeast(band.minY),
                isBelow = true,
                PlacementMode.PINNED_BOTTOM,
            )
        }
    }

    private fun pinToTop(
        anchor: PopupRect,
        bubble: PopupRect,
        band: VerticalBand,
    ): Boolean {
        val top = band.pinnedTopRect()
        val bottom = band.pinnedBottomRect()

        // Prefer the pinned position that covers less of the bubble, then less of
        // the anchor; on a tie, pin to top when there is more room above the bubble.
        val topObstruction = top.verticalOverlap(bubble) - bottom.verticalOverlap(bubble)
        // A negative value means the top pin covers less of the bubble; e.g. overlaps of 40 top
        // and 120 bottom give -80, so it pins to the top.
        if (topObstruction != 0) return topObstruction < 0
        val anchorObstruction = top.verticalOverlap(anchor) - bottom.verticalOverlap(anchor)
        if (anchorObstruction != 0) return anchorObstruction < 0
        // When the space is equal, it pins to the bottom.
        return bubble.top - band.minY > band.maxY - bubble.bottom
    }

    /**
     * Aligns the card to the bubble's right edge for outgoing messages and its
     * left edge otherwise, clamped inside [content] with [edgePaddingPx] margins.
     */
    internal fun placeX(
        bubble: PopupRect,
        content: PopupRect,
        popupWidth: Int,
        edgePaddingPx: Int,
        isOutgoing: Boolean,
    ): Int {
        val minX = content.left + edgePaddingPx
        val maxX = content.right - edgePaddingPx - popupWidth
        // The popup is wider than the padded content; e.g. content 0..1080, padding 16 and width
        // 1100 give maxX -36, so it uses 16.
        if (maxX < minX) return minX
        val bodyX = if (isOutgoing) bubble.right - popupWidth else bubble.left
        return bodyX.coerceIn(minX, maxX)
    }

    /**
     * Arrow offset from [popupX] pointing at [anchorCenterX], kept at least
     * [minInsetPx] from the card's edges.
     */
    internal fun arrowOffsetX(
        anchorCenterX: Int,
        popupX: Int,
        popupWidth: Int,
        minInsetPx: Int,
    ): Int {
        val raw = anchorCenterX - popupX
        // Keeps max at or above min so coerceIn cannot throw; e.g. width 200 and inset 24 allow
        // 24..176, and a raw value of 250 becomes 176.
        val maxOffset = (popupWidth - minInsetPx).coerceAtLeast(minInsetPx)
        return raw.coerceIn(minInsetPx, maxOffset)
    }

}
