package com.jalnoria.android.call.data

import com.jalnoria.android.base.call.CallType

/** The barrage (in-call reactions) settings: presets, where bubbles start, their speed and how many lines show. */
data class BarrageMessageConfig(
    val callType: String = CallType.ONE_ON_ONE.type,
    val emojiPresets: List<String> = listOf("👍", "👏", "😂", "🎉", "❤️", "😮"),
    val textPresets: List<String> = listOf("Agree 👍", "Hello 👋", "Thanks 🙏", "Bye 👋"),
    val columns: List<Int> = listOf(10, 25, 40, 55, 70),
    val baseSpeed: Long = 3000,
    val deltaSpeed: Long = 2000,
    val showLimitCount: Int = 3,
    val displayDurationMillis: Long = 5000,
    val textMaxLength: Int = 30,
) {
    fun isOneVOneCall(): Boolean = callType == CallType.ONE_ON_ONE.type
}
