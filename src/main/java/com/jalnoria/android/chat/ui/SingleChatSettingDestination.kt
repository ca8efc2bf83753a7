/*
 * Adapts the settings page to DetailDestination: the contact id is the subject, a new fragment
 * serves in-pane display and the activity intent serves shell display.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailDestination

/**
 * Opens [SingleChatSettingFragment] for [contactId] as a [DetailDestination].
 */
class SingleChatSettingDestination(private val contactId: String) : DetailDestination {

    override val subjectId: String get() = contactId

    override fun newFragment(): Fragment = SingleChatSettingFragment.newInstance(contactId)

    override fun shellIntent(context: Context): Intent =
        SingleChatSettingActivity.intent(context, contactId)
}
