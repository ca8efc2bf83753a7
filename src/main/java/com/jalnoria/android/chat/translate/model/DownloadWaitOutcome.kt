package com.jalnoria.android.chat.translate.model

// 等待模型下载的结果。
enum class DownloadWaitOutcome {
    COMPLETED, // 模型已下载完成
    /**
     * Unlike FAILED, no terminal failure was reported; progress simply stopped.
     */
    STUCK,     // 卡住无新进度
    FAILED,    // 终态失败
}
