/*
 * Implements DetailDestination for call notification settings: newFragment builds a fresh
 * fragment, and shellIntent targets the standalone activity that hosts it.
 */
package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.jalnoria.android.base.utils.pane.DetailDestination

object CallNotificationSettingsDestination : DetailDestination {
    override fun newFragment(): Fragment = CallNotificationSettingsFragment()
    override fun shellIntent(context: Context): Intent =
        Intent(context, CallNotificationSettingsActivity::class.java)
}
