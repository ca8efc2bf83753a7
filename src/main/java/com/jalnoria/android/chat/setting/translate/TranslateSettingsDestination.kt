/*
 * Wraps one conversation target as a detail destination, which yields either an embedded fragment
 * or an intent for the shell activity.
 */
package com.jalnoria.android.chat.setting.translate

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.jalnoria.android.base.utils.pane.DetailDestination

import jalnoria.android.messageserialization.For

/** Detail destination for the translate settings page of a conversation target. */
class TranslateSettingsDestination(private val target: For) : DetailDestination {
    /**
     * The destination is identified by the target's id.
     */
    override val subjectId: String get() = target.id
    override fun newFragment(): Fragment = TranslateSettingsFragment.newInstance(target)
    /**
     * The activity rebuilds the same fragment from the target in the intent extras.
     */
    override fun shellIntent(context: Context): Intent = TranslateSettingsActivity.intent(context, target)
}
