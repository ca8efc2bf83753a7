/*
 * Maps the integer translate setting to string resources for its label and description, and
 * resolves the label through a Context. Any value other than 1 or 2 falls back to the off strings.
 */
package com.jalnoria.android.chat.translate

import android.content.Context
import com.jalnoria.android.chat.R

/** 设置值：1 → 中文，2 → 英文，其他 → 关闭。 */
fun translateValueLabelRes(value: Int): Int = when (value) {
    1 -> R.string.chat_translate_setting_zh
    2 -> R.string.chat_translate_setting_en
    else -> R.string.chat_translate_setting_off
}

fun translateValueDescRes(value: Int): Int = when (value) {
    1 -> R.string.chat_translate_setting_desc_zh
    2 -> R.string.chat_translate_setting_desc_en
    else -> R.string.chat_translate_setting_desc_off
}

fun translateEntryValue(context: Context, value: Int): String =
    context.getString(translateValueLabelRes(value))
