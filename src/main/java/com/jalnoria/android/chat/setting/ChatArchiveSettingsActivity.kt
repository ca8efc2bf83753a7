/*
 * Hosts the chat archive settings page as a standalone activity for one conversation target, which
 * is carried in the intent extras.
 */
package com.jalnoria.android.chat.setting

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.jalnoria.android.base.utils.pane.DetailShellActivity

import dagger.hilt.android.AndroidEntryPoint

import jalnoria.android.messageserialization.For

@AndroidEntryPoint
class ChatArchiveSettingsActivity : Hilt_ChatArchiveSettingsActivity() {

    /**
     * Reads back the target that intent() stored through ConversationTargetArgs; if reading
     * returns null, no fragment is built and null is returned.
     */
    override fun createPage(): Fragment? =
        ConversationTargetArgs.read(intent)?.let(ChatArchiveSettingsFragment::newInstance)

    companion object {
        fun start(activity: Activity, target: For) {
            activity.startActivity(intent(activity, target))
        }

        // The extras come from the same ConversationTargetArgs helper that createPage reads, so
        // both sides must stay in step.
        fun intent(context: Context, target: For): Intent =
            Intent(context, ChatArchiveSettingsActivity::class.java)
                .putExtras(ConversationTargetArgs.bundle(target))
    }
}
