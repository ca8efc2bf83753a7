/*
 * Shows or hides the mention picker with a filtered contact list, and drops results from an
 * outdated search.
 */
package com.jalnoria.android.chat.ui

import android.view.View

/**
 * `mentionStatsGeneration` 用于丢弃过期异步结果。
 */
internal suspend fun ChatMessageInputFragment.updateAtViewContacts(
    sessionGen: Long,
    sessionStart: Int,
    key: String,
    filtered: List<ContactsAtAdapter.Item>,
) {
    if (!isAdded || view == null) return
    // Start position and search key are checked too, so results for different typed text are never
    // shown.
    if (mentionStatsGeneration.get() != sessionGen ||
        mentionsSearchKeyStartPos != sessionStart ||
        mentionsSearchKey != key
    ) {
        return
    }
    if (filtered.isEmpty()) {
        binding.llAt.visibility = View.GONE
        contactsAtAdapter.submitList(emptyList())
    } else {
        binding.llAt.visibility = View.VISIBLE
        contactsAtAdapter.submitList(filtered)
    }
}
