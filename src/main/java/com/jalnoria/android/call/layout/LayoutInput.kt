package com.jalnoria.android.call.layout

/**
 * Everything the engine needs for one layout pass.
 *
 * @property window Device window size.
 * @property content Content viewport rect.
 * @property callType 1:1 vs group.
 * @property participants Ordered participant list.
 * @property share Share scene.
 * @property swapped 1:1 presentation swap.
 * @property pipCorner 1:1 floating window corner, or `null`.
 * @property safe Safe-area insets.
 * @property fold Fold region, or absent.
 * @property allowRotation Whether rotation is allowed.
 * @property overflow Group strategy when cards overflow: `PAGES` (default) or scrolling.
 * @property page Zero-based page number.
 * @property pagingContent Area the card pager occupies.
 * @property controlsSize Measured controls-container size, or `null`.
 */
data class LayoutInput(
    val window: Size,
    val content: Rect,
    val callType: CallType,
    val participants: List<Participant>,
    val share: ShareInput? = null,
    val swapped: Boolean = false,
    val pipCorner: PipCorner? = null,
    val safe: Insets? = null,
    val fold: Rect? = null,
    val allowRotation: Boolean = false,
    val overflow: Overflow = Overflow.PAGES,
    val page: Int = 0,
    val pagingContent: Rect? = null,
    val controlsSize: Size? = null,
)
