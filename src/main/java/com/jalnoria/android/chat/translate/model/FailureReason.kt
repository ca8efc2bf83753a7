package com.jalnoria.android.chat.translate.model

/**
 * 下载失败原因。
 */
enum class FailureReason { NO_NETWORK, SDK_ERROR, NO_SPACE, DM_DISABLED, STUCK_NO_PROGRESS }
