package com.jalnoria.android.chat.translate.backend

// 翻译语种码常量，需引用特定语种码处集中于此。
object TranslateLanguageCodes {
    // 英语
    const val EN = "en"

    // 中转翻译的中间语种
    const val PIVOT = EN

    // 中文
    const val ZH = "zh"
}
