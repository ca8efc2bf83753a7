/*
 * Recolors mentions in the input text and can save their positions into the draft. Offsets are
 * computed on the caller's context, then the mentions list, the spans and the draft are updated on
 * Main.
 */
package com.jalnoria.android.chat.ui

import android.text.Editable
import android.text.Spannable
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatMessageInputFragment.refreshMentions(body: String, keys: HashSet<String>, editSbl: Editable, whetherSaveDraft: Boolean) {
    val ranges = mentionOffsets(body, keys) { uidForMentionKey(it) }
    withContext(Dispatchers.Main) {
        // The fragment may detach while offsets are computed, and requireContext would then throw.
        if (!isAdded || view == null) return@withContext

        mentions.clear()
        mentions.addAll(ranges)
        val sb = editSbl as Spannable
        // 移除旧的颜色样式
        val spans = sb.getSpans(0, sb.length, ForegroundColorSpan::class.java)
        // Clearing every color span first stops stale mention colors from surviving an edit.
        for (span in spans) {
            sb.removeSpan(span)
        }
        // 重新应用颜色样式
        data class MentionSpan(val fcs: ForegroundColorSpan, val pair: Pair<Int, Int>)

        val list = arrayListOf<MentionSpan>()
        mentions.forEach { item ->
            val start = item.start
            val end = item.length + start
            /**
             * Drops ranges that do not fit the current text: start 5 with length 3 on six
             * characters gives end 8, which is past the end.
             */
            if (start >= editSbl.length || end > editSbl.length || start >= end || item.length <= 0) {
                return@forEach
            }
            list.add(MentionSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.jalnoria.android.base.R.color.t_info)), Pair(start, end)))
        }
        list.forEach {
            sb.setSpan(it.fcs, it.pair.first, it.pair.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Saves only if the input still equals the body the offsets came from, so positions for
        // older text are not stored.
        if (whetherSaveDraft && binding.edittextInput.text.toString().trim() == body) {
            // 更新草稿中at处的位置
            currentDraft = currentDraft.copy(mentions = mentions.toList())
            draftViewModel.updateDraft(chatViewModel.forWhat.id, currentDraft)
        }
    }
}
