/*
 * Opens a one-to-one conversation in a single-fragment activity. The companion builds the launch
 * intent from a conversation id plus an optional jump timestamp and source fields. onCreate reads
 * them back and, on first creation only, places a ChatFragment for that conversation in the
 * container.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.R
import dagger.hilt.android.AndroidEntryPoint

/** Full-screen shell of a one-to-one conversation: it hosts [ChatFragment]. */
@AndroidEntryPoint
class ChatActivity : Hilt_ChatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty()
        // An activity started without an id closes at once, before any layout is set.
        if (conversationId.isEmpty()) {
            L.w { "[Chat] shell started without a conversation id" }
            finish()
            return
        }
        setContentView(R.layout.chat_activity_chat)
        // On recreation the fragment manager restores the existing ChatFragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            // A missing jump is stored as 0, so any value of 0 or below becomes null, meaning no
            // jump.
            val jump = intent.getLongExtra(EXTRA_JUMP_TIMESTAMP, 0L).takeIf { it > 0L }
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container_chat,
                    ChatFragment.newInstance(conversationId, intent.getStringExtra(EXTRA_SOURCE_TYPE), intent.getStringExtra(EXTRA_SOURCE), jump),
                )
                .commit()
        }
    }

    companion object {
        private const val EXTRA_CONVERSATION_ID = "conversation_id"
        private const val EXTRA_JUMP_TIMESTAMP = "jump_message_timestamp"
        private const val EXTRA_SOURCE_TYPE = "source_type"
        private const val EXTRA_SOURCE = "source"

        fun intent(
            context: Context,
            conversationId: String,
            jumpMessageTimeStamp: Long? = null,
            sourceType: String? = null,
            source: String? = null,
        ): Intent = Intent(context, ChatActivity::class.java)
            .putExtra(EXTRA_CONVERSATION_ID, conversationId)
            .putExtra(EXTRA_JUMP_TIMESTAMP, jumpMessageTimeStamp ?: 0L)
            .putExtra(EXTRA_SOURCE_TYPE, sourceType)
            .putExtra(EXTRA_SOURCE, source)

        fun startActivity(activity: Activity, conversationId: String, jumpMessageTimeStamp: Long? = null) {
            activity.startActivity(intent(activity, conversationId, jumpMessageTimeStamp))
        }
    }
}
