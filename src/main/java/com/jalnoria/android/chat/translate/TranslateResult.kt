/*
 * Models the outcome of translating one message as a closed set of cases, so callers can branch
 * exhaustively with when.
 */
package com.jalnoria.android.chat.translate

// 单条消息翻译的结构化结果。
sealed interface TranslateResult {
    // 翻译成功；sourceCode 为源语种
    data class Translated(val text: String, val sourceCode: String) : TranslateResult

    // 跳过：消息/源语种不支持，原因见 Reason
    data class Unsupported(val reason: Reason) : TranslateResult

    // 源语言已是目标语言，无需翻译
    data object SameLanguage : TranslateResult

    // 引擎未就绪，携带缺失的模型
    data class ModelNotReady(val missing: Set<ModelId>) : TranslateResult

    // 真错误（后端翻译/下载失败等）
    data class Failed(val cause: Throwable) : TranslateResult

    /**
     * These are skip reasons carried only by Unsupported: empty text, text too long, or a language
     * that is not handled.
     */
    enum class Reason { EMPTY, TOO_LONG, LANGUAGE_NOT_SUPPORTED }
}
