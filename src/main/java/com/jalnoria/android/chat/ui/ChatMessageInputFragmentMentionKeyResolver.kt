/*
 * Exposes uidForMentionKey as a function reference for mention lookups.
 */
package com.jalnoria.android.chat.ui

internal fun ChatMessageInputFragment.mentionKeyResolver(): (String) -> String? = ::uidForMentionKey
