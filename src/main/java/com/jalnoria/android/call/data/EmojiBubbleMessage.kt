package com.jalnoria.android.call.data

/**
 * 表情气泡消息数据类
 *
 * 存储表情气泡数据
 *
 * @property emoji 要显示的表情符号
 * @property userName 发送表情的用户名
 * @property startOffsetPercent 起始位置百分比
 * @property durationMillis 动画持续时间(毫秒)
 * @property id 消息ID，默认取当前时间戳
 */
data class EmojiBubbleMessage(
    val emoji: String,
    val userName: String,
    val startOffsetPercent: Int,
    val durationMillis: Long,
    val id: Long = System.currentTimeMillis()
)
