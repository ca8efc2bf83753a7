package com.jalnoria.android.chat.translate.model

/**
 * 下载触发本轮的来源。
 */
enum class DownloadTrigger {
    SETTINGS_RETRY,        // 设置页手动重试
    SETTINGS_SELECT,       // 设置页切换语种
    /**
     * Kept apart from NETWORK_AVAILABLE so VPN and network recovery stay distinguishable.
     */
    VPN_UP,                // VPN 连通
    NETWORK_AVAILABLE,     // 网络恢复
    FOREGROUND,            // App 回到前台
    ENTER_CONVERSATION,    // 进入会话
    MANUAL_TRANSLATE,      // 用户主动翻译消息
}
