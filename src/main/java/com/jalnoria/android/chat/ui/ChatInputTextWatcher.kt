/*
 * Watches the chat input and, on each edit, handles @-mention search in group chats, caps the text
 * at 10485760 UTF-8 bytes, keeps mentions in step with deletions, saves a draft and refreshes the
 * input views. onTextChanged stores each edit's start, before and count in shared Ref holders, and
 * afterTextChanged then reads them. Mention, draft and view state all live on the fragment. A Ref
 * boolean flag guards against re-entry, because the truncating setText triggers this watcher
 * again.
 */
package com.jalnoria.android.chat.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.jalnoria.android.base.utils.normalizeNewlines
import com.jalnoria.android.base.utils.utf8Substring
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R

import kotlin.jvm.internal.Ref

class ChatInputTextWatcher(
    private val processingTextChange: Ref.BooleanRef,
    private val changeStart: Ref.IntRef,
    private val changeBefore: Ref.IntRef,
    private val changeCount: Ref.IntRef,
    private val fragment: ChatMessageInputFragment,
    private val processingTextChange1: Ref.BooleanRef,
    private val changeStart1: Ref.IntRef,
    private val changeBefore1: Ref.IntRef,
    private val changeCount1: Ref.IntRef,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Capture is skipped while the flag is set, so a change made by the watcher's own setText
        // does not overwrite the positions of the user's edit.
        if (!processingTextChange1.element) {
            changeStart1.element = start
            changeBefore1.element = before
            changeCount1.element = count
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // setText below fires the watcher again; this return turns that nested call into a no-op.
        if (processingTextChange.element) return

        processingTextChange.element = true

        try {
            // Capture change info
            val start = changeStart.element
            val before = changeBefore.element
            val count = changeCount.element

            // Text length limit check logic
            if (!TextUtils.isEmpty(s)) {
                // Leaves the mention block early once an @ has been typed
                run inner@{
                    // Group chat: show mention list
                    if (fragment.isGroup) {
                        // Use captured params instead of getting current edittext cursor
                        if (count == 1 && s!!.subSequence(start, start + 1).toString() == "@") {
                            // The @ position anchors the search key, for example 5 when @ is typed
                            // at index 5.
                            fragment.mentionsSearchKeyStartPos = start
                            fragment.mentionsSearchKey = null
                            // Bumping the generation and clearing the snapshot makes mention stats
                            // from an earlier search no longer current.
                            fragment.mentionStatsGeneration.incrementAndGet()
                            fragment.mentionStatsSnapshot = null
                            // search key is empty indicating @, show list
                            fragment.updateAtView(null)
                            return@inner
                        }
                        // Only update search key when search started
                        val mentionsSearchKey = if (fragment.mentionsSearchKeyStartPos != -1) {
                            // endPos reduces to start + count. With @ at 5, typing 'a' at 6 gives
                            // 6..7, so the key is "a"; typing 'b' at 7 then gives 6..8, so the key
                            // is "ab".
                            val startPos = fragment.mentionsSearchKeyStartPos + 1
                            val endPos = fragment.mentionsSearchKeyStartPos + (start - fragment.mentionsSearchKeyStartPos) + count
                            // The bounds check stops subSequence from throwing. Deleting 'a'
                            // (start 6, count 0) gives endPos 6, which is not greater than
                            // startPos, so the key becomes null.
                            if (s!!.length >= startPos && s.length >= endPos && startPos < endPos) {
                                s.subSequence(startPos, endPos).toString()
                            } else null
                        } else null
                        // A start position at or past the end means the @ itself is gone, so the
                        // search is reset.
                        if (fragment.mentionsSearchKeyStartPos >= s!!.length) {
                            fragment.mentionsSearchKeyStartPos = -1
                            fragment.mentionsSearchKey = null
                        }
                        fragment.mentionsSearchKey = mentionsSearchKey
                        fragment.updateAtView(mentionsSearchKey)
                    }
                }

                // The limit counts bytes, not chars, so a 3-byte UTF-8 character counts three
                // times toward it.
                val textLength = s.toString().toByteArray(Charsets.UTF_8).size
                val isTextLimitExceeded = textLength > 10485760 // 10 MB

                // Truncate when exceeding limit
                if (isTextLimitExceeded) {
                    // Only the first 10485760 bytes are kept, as measured by utf8Substring.
                    val truncatedText = s.toString().utf8Substring(10485760)

                    // Toast reminder to user
                    ToastUtil.show(
                        fragment.getString(R.string.text_file_exceeds_10mb_limit)
                    )

                    // Truncate text to limit length
                    fragment.binding.edittextInput.setText(truncatedText)
                    // The cursor is moved to the end, because setText replaced the whole text.
                    fragment.binding.edittextInput.setSelection(fragment.binding.edittextInput.text?.length ?: 0)
                }

                // A deletion is detected when more characters were removed than added
                if (fragment.isGroup && fragment.mentions.isNotEmpty()) {
                    // A truncation is never treated as a deletion, since the text was replaced
                    // wholesale. Otherwise before=3, count=0 (three chars removed) counts as a
                    // deletion at start.
                    fragment.updateMentions(!isTextLimitExceeded && before > count, start, false)
                }
            }

            // After delete finish if input empty clear mentions
            if (fragment.isGroup && fragment.binding.edittextInput.text.isNullOrEmpty()) {
                // An empty group input drops every mention and closes any open search.
                fragment.mentions.clear()
                fragment.mentionsSelectedContacts.clear()
                fragment.mentionsSearchKeyStartPos = -1
                fragment.mentionsSearchKey = null
                fragment.updateAtView(null)
            }

            // save draft
            fragment.currentDraft = fragment.currentDraft.copy(
                content = fragment.binding.edittextInput.text?.toString()?.normalizeNewlines(),
                quote = fragment.quote,
                mentions = fragment.mentions.toList()
            )
            // The draft is stored per conversation id on every edit, holding the normalized text,
            // quote and a copy of the mentions.
            fragment.draftViewModel.updateDraft(
                fragment.chatViewModel.forWhat.id,
                fragment.currentDraft
            )

            fragment.updateSubmitButtonView()

            // These refreshes run after the draft update, so they see the final, possibly
            // truncated text.
            fragment.updateInputViewSize()
        } finally {
            // Reset flag
            processingTextChange.element = false
        }
    }
}
