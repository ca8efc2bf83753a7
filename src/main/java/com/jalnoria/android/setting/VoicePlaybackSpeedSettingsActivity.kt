package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Shell host for VoicePlaybackSpeedSettingsFragment when the page is opened outside the dual-pane index. */
@AndroidEntryPoint
class VoicePlaybackSpeedSettingsActivity : Hilt_VoicePlaybackSpeedSettingsActivity() {
    override fun createPage(): Fragment = VoicePlaybackSpeedSettingsFragment()

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, VoicePlaybackSpeedSettingsActivity::class.java))
        }
    }
}
