/*
 * Opens the save-to-photos settings for one For target, keyed by its id, either as a fragment in a
 * detail pane or through an intent for SaveToPhotosSettingsActivity.
 */
package com.jalnoria.android.chat.setting

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.jalnoria.android.base.utils.pane.DetailDestination

import jalnoria.android.messageserialization.For

class SaveToPhotosSettingsDestination(private val target: For) : DetailDestination {
    override val subjectId: String
        get() = target.id

    override fun newFragment(): Fragment = SaveToPhotosSettingsFragment.newInstance(target)

    override fun shellIntent(context: Context): Intent = SaveToPhotosSettingsActivity.intent(context, target)
}
