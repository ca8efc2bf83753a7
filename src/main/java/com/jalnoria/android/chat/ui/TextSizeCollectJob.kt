/*
 * Suspends while collecting the global text size state, handing each value to TextSizeCollector.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.TextSizeUtil

internal class TextSizeCollectJob(
    private val fragment: ChatMessageInputFragment,
) {
    suspend fun run() {
        TextSizeUtil.textSizeState.collect(TextSizeCollector(fragment))
    }
}
