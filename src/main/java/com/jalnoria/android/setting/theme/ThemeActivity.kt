package com.jalnoria.android.setting.theme

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Shell host of the theme page outside the index screen. */
@AndroidEntryPoint
class ThemeActivity : Hilt_ThemeActivity() {
    override fun createPage(): Fragment = ThemeFragment()

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ThemeActivity::class.java))
        }
    }
}
