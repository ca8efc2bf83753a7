package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Shell host for VoiceChangerSettingsFragment when the page is opened outside the dual-pane index. */
@AndroidEntryPoint
class VoiceChangerSettingsActivity : Hilt_VoiceChangerSettingsActivity() {
    override fun createPage(): Fragment = VoiceChangerSettingsFragment()

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, VoiceChangerSettingsActivity::class.java))
        }
    }
}
