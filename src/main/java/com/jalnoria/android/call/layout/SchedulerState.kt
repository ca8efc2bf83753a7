package com.jalnoria.android.call.layout

/**
 * 调度器跨帧存活的身份状态。
 */
data class SchedulerState(
    // 运行中的完整坐次（本地恒排最前）；调度器只原位交换
    val order: List<String>,
    // 换入席位的时刻 ms；未满 holdMs 不会被换下
    val promotedAt: Map<String, Long>,
    // 连续说话起算时刻 ms；持续说话 ≥ promoteSpeakingMs 才进资格
    val speakingSince: Map<String, Long>,
    // 摄像头连续开着起算时刻 ms；摄像头开着累计 ≥ promoteVideoMs 才进资格
    val videoSince: Map<String, Long>,
    // 最近一次说话时刻 ms；recentSpeakMs 内 = 最近说过
    val lastSpokeAt: Map<String, Long>
)
