package com.jalnoria.android.chat.translate

/**
 * 调用方上下文。`AUTO` 表示后台自动翻译，只在本地已有模型时工作。
 * `MANUAL` 表示用户显式触发，允许按需下载模型。
 */
enum class TranslateMode { AUTO, MANUAL }
