/*
 * Holds four composable lambdas, each calling MessageActionContent with fixed sample arguments and
 * no-op callbacks, so the action panel can be drawn in different states without real message data.
 * All four pass the same 360.dp maxWidth. They differ in the action list, whether the reaction bar
 * is shown, which reactions are marked selected, and the ArrowConfig passed. No state is shared
 * between them, so they can be invoked in any order.
 */
package com.jalnoria.android.chat.ui.messageaction

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

object ComposableSingletonsMessageActionContent {

    // Preview: with arrow off
    val previewWithArrowOff: @Composable () -> Unit = {
        val actions = listOf(
            MessageAction.quote(),
            MessageAction.copy(),
            MessageAction.forward(),
            MessageAction.multiSelect(),
            MessageAction.translate(),
            MessageAction.saveToNote(),
            MessageAction.recall()
        )
        MessageActionContent(
            actions = actions,
            showReactionBar = true,
            reactions = listOf("\ud83d\udc4d", "\ud83d\udc4c", "\ud83d\ude02", "\ud83d\ude4f"),
            selectedEmojis = setOf("\ud83d\udc4d", "\ud83d\ude02"),
            onActionClick = {},
            onReactionClick = { _, _ -> },
            onMoreEmojiClick = {},
            maxWidth = 360.dp,
            arrowConfig = ArrowConfig(false, 150.dp)
        )
    }

    /**
     * Uses the same four reaction strings as previewWithArrowOff, but a shorter list of five
     * actions and only the first reaction in the selected set. ArrowConfig keeps the 150.dp
     * argument and flips only its first argument to true.
     */
    val previewWithArrowOn: @Composable () -> Unit = {
        val actions = listOf(
            MessageAction.quote(),
            MessageAction.copy(),
            MessageAction.forward(),
            MessageAction.multiSelect(),
            MessageAction.recall()
        )
        MessageActionContent(
            actions = actions,
            showReactionBar = true,
            reactions = listOf("\ud83d\udc4d", "\ud83d\udc4c", "\ud83d\ude02", "\ud83d\ude4f"),
            selectedEmojis = setOf("\ud83d\udc4d"),
            onActionClick = {},
            onReactionClick = { _, _ -> },
            onMoreEmojiClick = {},
            maxWidth = 360.dp,
            arrowConfig = ArrowConfig(true, 150.dp)
        )
    }

    /**
     * With showReactionBar false, the reactions list and the selected set are both passed empty.
     * resend and delete appear in no other lambda, and ArrowConfig gets 100.dp instead of 150.dp.
     */
    val previewResend: @Composable () -> Unit = {
        val actions = listOf(
            MessageAction.resend(),
            MessageAction.delete(),
            MessageAction.moreInfo()
        )
        MessageActionContent(
            actions = actions,
            showReactionBar = false,
            reactions = emptyList(),
            selectedEmojis = emptySet(),
            onActionClick = {},
            onReactionClick = { _, _ -> },
            onMoreEmojiClick = {},
            maxWidth = 360.dp,
            arrowConfig = ArrowConfig(true, 100.dp)
        )
    }

    /**
     * The largest list of the four, with ten actions, including save(true) and favoriteGif, which
     * appear nowhere else. Only the third reaction string is in the selected set.
     */
    val previewLongList: @Composable () -> Unit = {
        val actions = listOf(
            MessageAction.quote(),
            MessageAction.copy(),
            MessageAction.forward(),
            MessageAction.multiSelect(),
            MessageAction.translate(),
            MessageAction.save(true),
            MessageAction.favoriteGif(),
            MessageAction.saveToNote(),
            MessageAction.recall(),
            MessageAction.moreInfo()
        )
        MessageActionContent(
            actions = actions,
            showReactionBar = true,
            reactions = listOf("\ud83d\udc4d", "\ud83d\udc4c", "\ud83d\ude02", "\ud83d\ude4f"),
            selectedEmojis = setOf("\ud83d\ude02"),
            onActionClick = {},
            onReactionClick = { _, _ -> },
            onMoreEmojiClick = {},
            maxWidth = 360.dp,
            arrowConfig = ArrowConfig(true, 150.dp)
        )
    }
}
