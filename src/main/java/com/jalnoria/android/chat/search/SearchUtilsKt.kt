/*
 * Extension functions that color the parts of a TextView's text matching search keys with the
 * t_info color. The single-key version marks only the first case-insensitive match. The list
 * version finds every non-overlapping occurrence of each key, then sorts and merges overlapping or
 * touching ranges. It then applies one span per merged range.
 */
@file:JvmName("SearchUtilsKt")

package com.jalnoria.android.chat.search

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalnoria.android.base.R

fun TextView.setHighLightText(text: String?, key: String) {
    // Null or empty text returns without calling setText, so the view keeps whatever it showed
    // before.
    if (text.isNullOrEmpty()) return
    if (key.isNotEmpty()) {
        val textSpannable = SpannableStringBuilder(text)
        // Only the first case-insensitive occurrence is colored; later ones stay plain.
        val index = text.indexOf(key, ignoreCase = true)
        if (index != -1) textSpannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.t_info)), index, index + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setText(textSpannable)
    } else {
        setText(text)
    }
}

/**
 * 多关键字高亮（大小写不敏感，合并重叠区间）
 */
fun TextView.setHighLightText(text: String?, keys: List<String>) {
    // Unlike the single-key version, null or empty text is still passed to setText here, clearing
    // the view.
    if (text.isNullOrEmpty() || keys.isEmpty()) {
        setText(text)
        return
    }

    val textLen = text.length

    // 收集所有关键字匹配区间
    val ranges = mutableListOf<Pair<Int, Int>>()
    for (key in keys) {
        if (key.isEmpty()) continue
        var startIndex = 0
        while (startIndex < textLen) {
            val index = text.indexOf(key, startIndex = startIndex, ignoreCase = true)
            if (index == -1) break
            val end = index + key.length
            ranges.add(index to end)
            // Resuming at the match end keeps one key's matches from overlapping: "aa" in "aaaa"
            // yields 0–2 and 2–4, not 1–3.
            startIndex = end
        }
    }

    if (ranges.isEmpty()) {
        setText(text)
        return
    }

    // 按起点排序后合并重叠/相邻区间
    ranges.sortBy { it.first }
    val merged = mutableListOf<Pair<Int, Int>>()
    for (range in ranges) {
        val (start, end) = range
        // Only a start strictly past the previous end opens a new range, so ranges that merely
        // touch are joined.
        if (merged.isEmpty() || start > merged.last().second) {
            merged.add(start to end)
        } else {
            if (end > merged.last().second) {
                merged[merged.lastIndex] = merged.last().first to end
            }
        }
    }

    // 应用 span
    val spannable = SpannableStringBuilder(text)
    // The color is resolved once and shared by all spans.
    val color = ContextCompat.getColor(context, R.color.t_info)
    for ((start, end) in merged) {
        spannable.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    setText(spannable)
}
