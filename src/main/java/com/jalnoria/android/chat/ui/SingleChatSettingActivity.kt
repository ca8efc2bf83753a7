/*
 * Hosts the single-chat settings fragment in a standalone activity. The companion builds the
 * launch intent carrying the contact id. onCreate reads that id back and finishes at once when it
 * is missing or empty; otherwise it attaches the fragment.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Standalone shell hosting [SingleChatSettingFragment] for the contact id passed in the intent.
 */
@AndroidEntryPoint
class SingleChatSettingActivity : Hilt_SingleChatSettingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orEmpty turns a missing extra into an empty string, so one check covers both cases.
        val userId = intent.getStringExtra(EXTRA_ID).orEmpty()
        if (userId.isEmpty()) {
            L.w { "[SingleChatSetting] shell started without a contact id" }
            finish()
            return
        }
        setContentView(R.layout.chat_activity_single_chat_setting)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_single_chat_setting, SingleChatSettingFragment.newInstance(userId))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_ID = "id"

        /** Launch the standalone settings shell for [contactId]. */
        fun startActivity(activity: Activity, contactId: String) {
            activity.startActivity(intent(activity, contactId))
        }

        /** Shell intent for the standalone settings page of [contactId]. */
        fun intent(context: Context, contactId: String): Intent =
            Intent(context, SingleChatSettingActivity::class.java).putExtra(EXTRA_ID, contactId)
    }
}
