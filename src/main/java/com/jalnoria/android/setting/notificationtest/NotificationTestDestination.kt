package com.jalnoria.android.setting.notificationtest

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.jalnoria.android.base.utils.pane.DetailDestination

/**
 * Detail destination for the notification test: shown as a fragment in the
 * detail pane, or through [NotificationTestActivity] when opened on its own.
 */
object NotificationTestDestination : DetailDestination {
    /**
     * The pane owns the returned fragment; this object holds no reference to it and keeps no
     * state.
     */
    override fun newFragment(): Fragment = NotificationTestFragment.newInstance()

    override fun shellIntent(context: Context): Intent =
        NotificationTestActivity.createIntent(context)
}
