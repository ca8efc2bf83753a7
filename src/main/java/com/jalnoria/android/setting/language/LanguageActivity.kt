/*
 * Standalone screen for the language page: createPage supplies a new LanguageFragment for the
 * shell to host, and startActivity opens it with an explicit intent.
 */
package com.jalnoria.android.setting.language

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Shell host of the language page outside the index screen. */
@AndroidEntryPoint
class LanguageActivity : Hilt_LanguageActivity() {
    override fun createPage(): Fragment = LanguageFragment()

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LanguageActivity::class.java))
        }
    }
}
