package com.jalnoria.android.chat.group

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailDestination

/** The account's default group notification level, as a pane page or in its own activity. */
object GroupGlobalNotificationSettingsDestination : DetailDestination {
    override fun newFragment(): Fragment = GroupGlobalNotificationSettingsFragment.newInstance()

    override fun shellIntent(context: Context): Intent = Intent(context, GroupGlobalNotificationSettingsActivity::class.java)
}
