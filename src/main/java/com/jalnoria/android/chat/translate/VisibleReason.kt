package com.jalnoria.android.chat.translate

// 翻译引擎接收的可见性信号来源。
enum class VisibleReason {
    /**
     * Each value names which visibility snapshot reached the engine.
     */
    FIRST_SCREEN,    // 首屏可见快照
    SCROLL_IDLE,     // 用户停滚后的可见快照
    WINDOW_CHANGED   // 可见窗口变化，重新评估可见项
}
