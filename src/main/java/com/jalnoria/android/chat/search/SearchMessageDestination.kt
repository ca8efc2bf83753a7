/*
 * Describes the per-conversation message search as a detail-pane destination: the same id, group
 * flag and key build either the fragment shown in the pane or the intent for SearchMessageActivity
 * when it runs on its own.
 */
package com.jalnoria.android.chat.search

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailDestination

/** The message search within one conversation, optionally starting from [key]. */
class SearchMessageDestination(
    private val sessionId: String,
    private val isGroup: Boolean,
    private val key: String? = null,
) : DetailDestination {
    /**
     * The conversation id is the subject, so the pane can tell which conversation this page
     * belongs to.
     */
    override val subjectId: String get() = sessionId

    override fun newFragment(): Fragment = SearchMessageFragment.newInstance(sessionId, isGroup, key)

    override fun shellIntent(context: Context): Intent = SearchMessageActivity.intent(context, sessionId, isGroup, key)
}
