package com.jalnoria.android.chat.setting

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment


import dagger.hilt.android.AndroidEntryPoint

import jalnoria.android.messageserialization.For

/**
 * Shell activity hosting [SaveToPhotosSettingsFragment] (save a conversation's media to photos) for the conversation
 * target carried in its intent. Overrides only `createPage()`.
 */
@AndroidEntryPoint
class SaveToPhotosSettingsActivity : Hilt_SaveToPhotosSettingsActivity() {

    /**
     * Returns null when the intent carries no target that ConversationTargetArgs can read, and
     * then no fragment is created.
     */
    override fun createPage(): Fragment? =
        ConversationTargetArgs.read(intent)?.let { SaveToPhotosSettingsFragment.newInstance(it) }

    companion object {
        fun start(activity: Activity, target: For) =
            activity.startActivity(intent(activity, target))

        /**
         * Packs the target with ConversationTargetArgs.bundle so that createPage can read it back
         * from the intent.
         */
        fun intent(context: Context, target: For): Intent =
            Intent(context, SaveToPhotosSettingsActivity::class.java)
                .putExtras(ConversationTargetArgs.bundle(target))
    }
}
