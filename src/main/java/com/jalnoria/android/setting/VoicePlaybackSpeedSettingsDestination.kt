package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailDestination

/**
 * Supplies the same fragment for a pane, or an intent that opens VoicePlaybackSpeedSettingsActivity.
 */
object VoicePlaybackSpeedSettingsDestination : DetailDestination {
    override fun newFragment(): Fragment = VoicePlaybackSpeedSettingsFragment()

    override fun shellIntent(context: Context): Intent = Intent(context, VoicePlaybackSpeedSettingsActivity::class.java)
}
