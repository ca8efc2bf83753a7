/*
 * Shows a forwarded chat history stored in a message. onCreate loads the message by id from the
 * database and derives its forward context. It seeds the shared ChatForwardMessageViewModel with
 * that context as the root layer, then places the fragment that draws the top layer. Back, from
 * the button or the system, pops one layer through the view model until only the first remains,
 * then closes.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.databinding.ChatActivityForwardMessageBinding
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageContract
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel
import dagger.hilt.android.AndroidEntryPoint
import jalnoria.android.messageserialization.For
import org.jalnoria.app.database.forwardsOf
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.wcdb

/**
 * The messages of a combined forward (a forwarded chat history), one layer at a time: a nested
 * history opens as a further layer ([ChatForwardMessageFragment]); back leaves it.
 */
@AndroidEntryPoint
class ChatForwardMessageActivity : Hilt_ChatForwardMessageActivity() {

    private val viewModel: ChatForwardMessageViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ChatActivityForwardMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.setText(R.string.chat_history)
        // Tapping the scrim closes the activity with all its layers at once, unlike back.
        binding.scrim.setOnClickListener { finish() }
        binding.ibBack.setOnClickListener { back() }
        onBackPressedDispatcher.addCallback(this) { back() }
        // On recreation the fragment manager restores the fragment, so the root load and the
        // fragment transaction are not repeated.
        if (savedInstanceState != null) return
        val message = wcdb.message.getFirstObject(DBMessageModel.id.eq(intent.getStringExtra(EXTRA_MESSAGE_ID).orEmpty()))
        val context = message?.let { wcdb.forwardsOf(it) }
        // A missing message, or one with no forward context in the database, closes the activity.
        if (message == null || context == null) {
            finish()
            return
        }
        // The conversation type comes from the forward context's isFromGroup flag, with the
        // message's roomId as the id.
        val conversation = if (context.isFromGroup) For.Group(message.roomId) else For.Account(message.roomId)
        viewModel.dispatch(ChatForwardMessageContract.Intent.SetRoot(context, conversation, message.fromWho))
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, ChatForwardMessageFragment()).commit()
    }

    /** Leaves the top layer; from the first one, closes. */
    private fun back() {
        val depth = viewModel.state.value.stack.size
        if (depth > 1) viewModel.dispatch(ChatForwardMessageContract.Intent.TrimTo(depth - 1)) else finish()
    }

    companion object {
        const val EXTRA_MESSAGE_ID = "message_id"

        fun start(context: Context, messageId: String) {
            context.startActivity(Intent(context, ChatForwardMessageActivity::class.java).putExtra(EXTRA_MESSAGE_ID, messageId))
        }
    }
}
