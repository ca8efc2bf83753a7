package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Shell host for PrivacySettingFragment when the page is opened outside the dual-pane index. */
@AndroidEntryPoint
class PrivacySettingActivity : Hilt_PrivacySettingActivity() {
    override fun createPage(): Fragment = PrivacySettingFragment()

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PrivacySettingActivity::class.java))
        }
    }
}
