/*
 * Describes the archive settings page for one conversation target in two ways: as a fragment to
 * embed, or as an intent that opens the standalone activity. Both are built from the same target.
 */
package com.jalnoria.android.chat.setting

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.jalnoria.android.base.utils.pane.DetailDestination

import jalnoria.android.messageserialization.For

class ChatArchiveSettingsDestination(private val target: For) : DetailDestination {
    override fun newFragment(): Fragment = ChatArchiveSettingsFragment.newInstance(target)

    override fun shellIntent(context: Context): Intent =
        ChatArchiveSettingsActivity.intent(context, target)

    /**
     * Identifies the page by the target's id.
     */
    override val subjectId: String
        get() = target.id
}
