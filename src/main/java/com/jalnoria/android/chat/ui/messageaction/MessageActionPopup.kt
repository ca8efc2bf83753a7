package com.jalnoria.android.chat.ui.messageaction

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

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

/**
 * The long-press menu of one message bubble, drawn in Compose over the whole content view by a
 * [MessageActionOverlayLayout]. Taps outside the menu dismiss it; gestures on the list still scroll.
 */
class MessageActionPopup(
    private val root: ViewGroup,
    private val recyclerView: RecyclerView?,
    private val bubble: View,
    private val isOutgoing: Boolean,
    private val config: MessageActionConfigBuilder.Config,
    private val listener: Listener,
) {
    /** FULL shows reactions and the message actions; SELECTION only the actions on selected text. */
    enum class MenuMode { FULL, SELECTION }

    interface Listener {
        fun onActionClick(action: MessageAction)
        fun onSelectionActionClick(action: MessageAction) = onActionClick(action)
        fun onReactionClick(emoji: String, isMoreEmoji: Boolean)
        fun onMoreEmojiClick()
        fun onDismiss()
    }

    private var overlay: MessageActionOverlayLayout? = null
    private var selectionRows by mutableStateOf(SelectionRowRects.NONE)
    private var menuMode by mutableStateOf(MenuMode.FULL)
    private var selectionActions by mutableStateOf(emptyList<MessageAction>())

    fun isShowing(): Boolean = overlay != null

    /** The layer over the list while the menu shows: views put on it (selection handles) take the touches that land on them. */
    val touchLayer: ViewGroup? get() = overlay

    fun show() {
        if (overlay != null) return
        val rootRect = Rect().also { root.getGlobalVisibleRect(it) }
        val contentBounds = Rect(0, 0, root.width, root.height).toPopupRect()
        val bubbleRect = Rect().also { bubble.getGlobalVisibleRect(it) }.toRootRelative(rootRect)
        val composeView = ComposeView(root.context)
        val layout = MessageActionOverlayLayout(root.context, composeView, ::dismiss)
        layout.recyclerView = recyclerView
        composeView.setContent {
            MessageActionPopupOverlay(
                bubbleBounds = bubbleRect,
                contentBounds = contentBounds,
                selectionRows = selectionRows,
                isOutgoing = isOutgoing,
                config = config,
                menuMode = menuMode,
                selectionActions = selectionActions,
                onMenuBoundsChanged = { layout.menuBounds = it },
                onPlaced = { _, _ -> },
                onReactionClick = { emoji, more -> listener.onReactionClick(emoji, more); dismiss() },
                onMoreEmojiClick = { listener.onMoreEmojiClick(); dismiss() },
                onActionClick = { listener.onActionClick(it); dismiss() },
                onSelectionActionClick = { listener.onSelectionActionClick(it) },
            )
        }
        root.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay = layout
    }

    fun dismiss() {
        val layout = overlay ?: return
        overlay = null
        root.removeView(layout)
        listener.onDismiss()
    }

    /** Switches to the text-selection menu with [actions], or back to the full menu when null. */
    fun setSelectionMode(actions: List<MessageAction>?) {
        menuMode = if (actions == null) MenuMode.FULL else MenuMode.SELECTION
        selectionActions = actions.orEmpty()
    }

    fun updateSelectionRows(rows: SelectionRowRects) {
        val rootRect = Rect().also { root.getGlobalVisibleRect(it) }
        selectionRows = SelectionRowRects(
            rows.start?.let { Rect(it).apply { offset(-rootRect.left, -rootRect.top) } },
            rows.end?.let { Rect(it).apply { offset(-rootRect.left, -rootRect.top) } },
        )
    }

    fun setMenuVisible(visible: Boolean) {
        overlay?.setMenuVisible(visible)
    }
}
