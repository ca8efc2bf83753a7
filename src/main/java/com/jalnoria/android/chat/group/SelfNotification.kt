package com.jalnoria.android.chat.group

/**
 * Holds whether a member follows the global notification setting, plus its own notification value.
 */
data class SelfNotification(
    val useGlobal: Boolean,
    val notification: Int,
)
