/*
 * Shows emoji and text bubbles over the call screen as they arrive from the call UI controller.
 * Two collectors, each launched once, append incoming messages to remembered state lists. A third
 * effect empties both lists when picture-in-picture mode starts. Each list entry draws its bubble
 * view, and that view's finish callback removes the entry, so the lists hold only bubbles still on
 * screen.
 */
package com.jalnoria.android.call.ui.barrage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.data.EmojiBubbleMessage
import com.jalnoria.android.call.data.TextBubbleMessage

import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

@Composable
fun BubbleOverlayLayer(
    viewModel: LCallViewModel,
) {
    val controller = viewModel.callUiController
    val coroutineScope = rememberCoroutineScope()

    // 是否处于 PIP 模式
    val pipMode by controller.isInPipMode().collectAsState(initial = false)
    // 气泡队列：收到事件立即上屏，并支持主动移除
    val emojiBubbleList = remember { mutableStateListOf<EmojiBubbleMessage>() }
    val textBubbleList = remember { mutableStateListOf<TextBubbleMessage>() }

    // 订阅 emoji
    LaunchedEffect(Unit) {
        // Messages that arrive while in PIP are dropped rather than queued, so none of them appear
        // after the window returns to full size.
        controller.emojiBubbleMessage.collect { msg ->
            if (!controller.isInPipMode().value) {
                emojiBubbleList += msg
            }
        }
    }
    // 订阅 text
    LaunchedEffect(Unit) {
        controller.textBubbleMessage.collect { msg ->
            if (!controller.isInPipMode().value) {
                textBubbleList += msg
            }
        }
    }

    // 进入 PIP 时立即清空气泡队列
    LaunchedEffect(pipMode) {
        // Clearing removes bubbles partway through their display without calling their onFinished
        // callbacks.
        if (pipMode) {
            emojiBubbleList.clear()
            textBubbleList.clear()
        }
    }

    // Returning before the Box leaves nothing composed in PIP, so no bubble view runs while the
    // lists are being cleared.
    if (pipMode) return

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // 渲染队列里的每一条气泡（带稳定 key）
        emojiBubbleList.forEach { msg ->
            key(msg.id) {
                EmojiBubbleView(
                    bubbleMessage = msg,
                    onFinished = {
                        coroutineScope.launch {
                            // The removal runs in a coroutine and yields once, so the list changes
                            // after the bubble's callback has returned rather than during it.
                            yield()
                            emojiBubbleList.remove(msg)
                        }
                    }
                )
            }
        }
        // TextBubbleView
        textBubbleList.forEach { bubbleMessage ->
            key(bubbleMessage.id) {
                TextBubbleView(
                    bubble = bubbleMessage,
                    onFinished = {
                        coroutineScope.launch {
                            yield()
                            textBubbleList.remove(bubbleMessage)
                        }
                    }
                )
            }
        }
    }
}
