/*
 * Implements swipe-to-quote on the chat message list. A rightward swipe on a quotable message
 * slides the row out to a fixed distance, draws a quote icon trailing it, and gives one haptic tap
 * once that limit is reached. When the swipe completes, onSwiped rebinds the row so it snaps back,
 * then after a short delay asks the view model to quote the message at that position. The
 * fragment's isHapticFeedbackTriggered flag is shared state: onChildDraw sets it once per gesture
 * and clearView resets it.
 */
package com.jalnoria.android.chat.ui

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.HapticFeedbackConstants
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.TextChatMessage

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ChatMessageItemTouchCallback(
    private val fragment: ChatMessageListFragment,
    private val view: View?
) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.RIGHT, ItemTouchHelper.RIGHT) {
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Returning 0 disables any drag or swipe on the row while the action menu is showing.
        // Otherwise only END swipes are allowed, whatever directions were passed to the
        // constructor.
        return if (fragment.messageActionCoordinator?.isShowing() == true) 0
        else makeMovementFlags(0, ItemTouchHelper.END)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // A default animator is installed so the row's reset through notifyItemChanged animates
        // back into place. It is removed again after the delay.
        fragment.binding.recyclerViewMessage.itemAnimator = DefaultItemAnimator()
        // The position is read before launching because the holder may be rebound or recycled by
        // the time the coroutine runs.
        val position = viewHolder.bindingAdapterPosition
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.chatMessageAdapter.notifyItemChanged(position)
            // The 300 ms wait lets the change animation play before the animator is removed and
            // the quote is issued. The fragment may lose its view during that time, hence the
            // check below.
            delay(300)
            if (fragment.isAdded && view != null) {
                fragment.binding.recyclerViewMessage.itemAnimator =
                    null
                // getOrNull covers the list having shrunk during the delay, or a position of -1;
                // in that case nothing is quoted.
                val item = fragment.chatMessageAdapter.currentList.getOrNull(position)
                item?.also {
                    if (canQuote(it))
                        fragment.chatViewModel.quoteMessage(it)
                }
            }
        }
    }

    // Only text messages outside mode 1 can be quoted
    fun canQuote(message: ChatMessage): Boolean {
        return (message is TextChatMessage && message.mode != 1)
    }


    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val position = viewHolder.bindingAdapterPosition
        val item = fragment.chatMessageAdapter.currentList.getOrNull(position)
        val itemView = viewHolder.itemView
        // This is the maximum slide in pixels. At density 2.0 it is 220 px, and the icon's left
        // edge then trails the row's left edge by 100 px.
        val swipeThreshold =
            (110 * application.resources.displayMetrics.density).toInt()
        val iconMarginStart =
            (50 * application.resources.displayMetrics.density).toInt()
        val maxTranslation = swipeThreshold.toFloat()

        // For a message that cannot be quoted, nothing is translated or drawn and super is not
        // called, so the row stays put while the gesture is tracked. A null item still takes the
        // drawing branch.
        if (item != null && !canQuote(item)) {
            //cannot quote
        } else {
            // Calculate moving distance
            val clampedDX = dX.coerceIn(0f, maxTranslation)
            // Clamping stops the row from moving left and holds it at the limit; for example, a dX
            // of 300 with a limit of 220 gives 220.
            itemView.translationX = clampedDX

            val icon: Drawable? =
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.chat_message_action_quote)
            icon?.let {
                // This centres the icon vertically within the row.
                val iconMargin = (itemView.height - it.intrinsicHeight) / 2
                val iconTop = itemView.top + iconMargin
                val iconBottom = iconTop + it.intrinsicHeight
                // The icon moves with the row, offset by iconMarginStart, so it appears from
                // behind the row's left side as the row slides.
                val iconLeft =
                    itemView.left + clampedDX - iconMarginStart
                val iconRight = iconLeft + it.intrinsicWidth

                // Set the position and draw the icon
                it.setBounds(iconLeft.toInt(), iconTop, iconRight.toInt(), iconBottom)
                // super receives the clamped dX, not the raw one, so the default drawing never
                // pushes the row past the limit.
                it.draw(c)

                // Check if the threshold is reached and trigger haptic feedback
                if (dX >= maxTranslation && !fragment.isHapticFeedbackTriggered) {
                    // Trigger haptic feedback and mark it as triggered to avoid repetition
                    viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                    fragment.isHapticFeedbackTriggered = true // Prevent repeated feedback during the swipe
                }

                // Call the super class implementation to finish drawing
                super.onChildDraw(c, recyclerView, viewHolder, clampedDX, dY, actionState, isCurrentlyActive)
            }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Translation is reset by hand because onChildDraw sets it directly on the item view.
        viewHolder.itemView.translationX = 0f
        // Reset the haptic feedback flag when the gesture is released
        fragment.isHapticFeedbackTriggered = false
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // Half the RecyclerView's width counts as a completed swipe. ItemTouchHelper measures this
        // against the finger's travel, not the clamped translation.
        return 0.5f
    }
}
