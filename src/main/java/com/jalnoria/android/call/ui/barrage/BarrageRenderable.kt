/*
 * Sealed wrapper over three barrage message kinds; a when over it needs no else branch.
 */
package com.jalnoria.android.call.ui.barrage

import com.jalnoria.android.call.data.BarrageMessage
import com.jalnoria.android.call.data.EmojiBubbleMessage
import com.jalnoria.android.call.data.TextBubbleMessage

sealed interface BarrageRenderable {
    /**
     * Each case's equality follows its wrapped message.
     */
    data class Default(val message: BarrageMessage) : BarrageRenderable
    data class Text(val message: TextBubbleMessage) : BarrageRenderable
    data class Emoji(val message: EmojiBubbleMessage) : BarrageRenderable
}
