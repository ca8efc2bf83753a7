package com.jalnoria.android.setting

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shell host for the delete-account flow. The actual UI lives in [DeleteAccountFragment]; this
 * Activity only hosts it.
 */
@AndroidEntryPoint
class DeleteAccountActivity : Hilt_DeleteAccountActivity() {
    override fun createPage(): Fragment = DeleteAccountFragment()

    companion object {
        /**
         * Starts the delete-account page from [activity].
         */
        fun startActivity(activity: Activity) {
            // Because this starts from an Activity context, no new-task flag is needed and the
            // page joins the caller's task.
            activity.startActivity(Intent(activity, DeleteAccountActivity::class.java))
        }
    }
}
