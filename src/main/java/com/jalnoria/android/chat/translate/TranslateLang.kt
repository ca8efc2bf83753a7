package com.jalnoria.android.chat.translate

/**
 * 支持的翻译目标语言。`setting` 为设置中存取的值（1 = 中文，2 = 英文）；`code` 是 backend 使用的语言代码。
 */
enum class TranslateLang(val setting: Int, val code: String) {
    ZH(1, "zh"),
    EN(2, "en"),
    ;

    companion object {
        /** 对未知值返回 null；调用方应视为未配置。 */
        fun fromSetting(value: Int): TranslateLang? = entries.firstOrNull { it.setting == value }
    }
}
