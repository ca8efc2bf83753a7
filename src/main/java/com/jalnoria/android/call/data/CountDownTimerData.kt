package com.jalnoria.android.call.data

import kotlinx.serialization.Serializable

/**
 * 倒计时信息数据类
 * 
 * 包含倒计时的当前时间、总时长、过期时间和操作者身份信息。
 */
@Serializable
data class CountDownTimerData(
    val currentTimeMs: Long,        // 当前时间
    val durationMs: Long,           // 倒计时时长
    val expiredTimeMs: Long,        // 过期时间
    val operatorIdentity: String    // 操作者身份
)
