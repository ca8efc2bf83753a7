package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Shell host for SetPasscodeTimeoutFragment when the page is opened outside the dual-pane index. */
@AndroidEntryPoint
class SetPasscodeTimeoutActivity : Hilt_SetPasscodeTimeoutActivity() {
    override fun createPage(): Fragment = SetPasscodeTimeoutFragment()

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SetPasscodeTimeoutActivity::class.java))
        }
    }
}
