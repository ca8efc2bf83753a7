/*
 * Wraps any backend failure in one exception type; its message names the Kind, and the underlying
 * error is kept as an optional cause.
 */
package com.jalnoria.android.chat.translate.backend

/**
 * 翻译后端统一错误。各后端把底层异常分类映射到 [Kind]。
 */
class TranslateBackendException(
    val kind: Kind,
    cause: Throwable? = null,
) : Exception("translate backend failed: $kind", cause) {

    /**
     * Callers branch on kind instead of on the original exception class, and OTHER takes anything
     * not mapped.
     */
    enum class Kind {
        NETWORK,                  // 网络错误
        NO_SPACE,                 // 本机空间不足
        DOWNLOAD_MANAGER_DISABLED, // 下载管理器被禁用
        CANCELLED,                // 已取消
        UNSUPPORTED,              // 当前后端不支持该语种/能力
        OTHER,                    // 其他底层错误
    }
}
