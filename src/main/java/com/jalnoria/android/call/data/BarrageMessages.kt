package com.jalnoria.android.call.data

/** A reaction or chat line sent in a call and shown in the barrage list. */
data class BarrageMessage(
    val userName: String,
    val message: String,
    val id: Long = System.currentTimeMillis(),
)

/** A floating text bubble: the text, its trailing emojis and who sent it. */
data class TextBubbleMessage(
    val userId: String,
    val userName: String,
    val senderName: String,
    val startOffsetPercent: Int,
    val durationMillis: Long,
    val id: Long = System.currentTimeMillis(),
)

enum class BubbleMessageType { EMOJI, TEXT }
