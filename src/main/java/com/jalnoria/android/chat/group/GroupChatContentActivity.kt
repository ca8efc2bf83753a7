/*
 * Opens a group conversation full screen. The intent carries the group id and an optional jump
 * timestamp, and onCreate checks the id first. Only on a first creation does it place a
 * GroupChatFragment built from both into the container. A missing timestamp travels as 0 and is
 * read back as null.
 */
package com.jalnoria.android.chat.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.databinding.ChatActivityGroupChatContentBinding
import dagger.hilt.android.AndroidEntryPoint

/** Full-screen shell of a group conversation: it hosts [GroupChatFragment]. */
@AndroidEntryPoint
class GroupChatContentActivity : Hilt_GroupChatContentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val groupId = intent.getStringExtra(KEY_GROUP_ID).orEmpty()
        // An absent or empty id ends the activity before any layout is set, so no fragment is ever
        // made without a group.
        if (groupId.isEmpty()) {
            L.w { "[GroupChat] shell started without a group id" }
            finish()
            return
        }
        val binding = ChatActivityGroupChatContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the fragment already there, so replacing
        // it again would discard that restored instance.
        if (savedInstanceState == null) {
            // Only a positive timestamp counts, so the 0 written for a null jump comes back as
            // null here.
            val jump = intent.getLongExtra(EXTRA_JUMP_TIMESTAMP, 0L).takeIf { it > 0L }
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainerGroupChat.id, GroupChatFragment.newInstance(groupId, jump))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_JUMP_TIMESTAMP = "jump_message_timestamp"

        /**
         * A null jump is written as 0L because the long extra cannot hold null; onCreate maps 0
         * back to no jump.
         */
        fun intent(context: Context, groupId: String, jumpMessageTimeStamp: Long? = null): Intent =
            Intent(context, GroupChatContentActivity::class.java)
                .putExtra(KEY_GROUP_ID, groupId)
                .putExtra(EXTRA_JUMP_TIMESTAMP, jumpMessageTimeStamp ?: 0L)

        fun startActivity(activity: Activity, groupId: String, jumpMessageTimeStamp: Long? = null) {
            activity.startActivity(intent(activity, groupId, jumpMessageTimeStamp))
        }
    }
}
