package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Shell host of the chat settings page outside the index screen. */
@AndroidEntryPoint
class ChatSettingsActivity : Hilt_ChatSettingsActivity() {
    override fun createPage(): Fragment = ChatSettingsFragment()

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ChatSettingsActivity::class.java))
        }
    }
}
