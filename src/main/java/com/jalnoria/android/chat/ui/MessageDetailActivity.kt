package com.jalnoria.android.chat.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.messageserialization.db.store.formatBase58Id
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI
import dagger.hilt.android.AndroidEntryPoint
import org.jalnoria.app.database.getContactorsFromAllTable
import org.jalnoria.app.database.getReadInfoList
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.wcdb

/** The details of one sent message: its text and who of the conversation has read it and who not yet. */
@AndroidEntryPoint
class MessageDetailActivity : Hilt_MessageDetailActivity() {

    override fun createPage(): Fragment? {
        val messageId = intent.getStringExtra(EXTRA_MESSAGE_ID) ?: return null
        return MessageDetailPage().apply { arguments = bundleOf(EXTRA_MESSAGE_ID to messageId) }
    }

    /** The page: the message text, then the names under "read" and under "unread". */
    class MessageDetailPage : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val messageId = requireArguments().getString(EXTRA_MESSAGE_ID).orEmpty()
            val detail = readDetailOf(messageId)
            return ComposeView(requireContext()).apply {
                setContent {
                    JalnoriaTheme(ownsWindow = false) {
                        LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            item { Text(stringResource(R.string.chat_message_detail_title), style = MaterialTheme.typography.titleLarge) }
                            detail?.let { shown ->
                                item { Text(shown.text) }
                                item { Text(stringResource(R.string.chat_message_read) + " (${shown.read.size})", style = MaterialTheme.typography.titleMedium) }
                                items(shown.read) { Text(it) }
                                item { Text(stringResource(R.string.chat_message_unread) + " (${shown.unread.size})", style = MaterialTheme.typography.titleMedium) }
                                items(shown.unread) { Text(it) }
                            }
                        }
                    }
                }
            }
        }
    }

    /** A message's text and the display names of the other members who have read it and who have not. */
    data class MessageReadDetail(val text: String, val read: List<String>, val unread: List<String>)

    companion object {
        const val EXTRA_MESSAGE_ID = "message_id"

        fun start(context: Context, messageId: String) {
            context.startActivity(Intent(context, MessageDetailActivity::class.java).putExtra(EXTRA_MESSAGE_ID, messageId))
        }

        /**
         * A member has read the message once the read position they reported reaches its server time
         * (its own time when it has none). The others are a group's members, or the one other side of
         * a 1:1 chat; this account is never among them. Null when the message is not stored.
         */
        fun readDetailOf(messageId: String): MessageReadDetail? {
            val message = wcdb.message.getFirstObject(DBMessageModel.id.eq(messageId)) ?: return null
            val myId = globalServices.myId
            val isGroup = wcdb.group.getFirstObject(DBGroupModel.gid.eq(message.roomId)) != null
            val others = if (isGroup) {
                wcdb.groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.gid.eq(message.roomId)).map { it.id }
            } else {
                listOf(message.roomId)
            }.filter { it != myId }.distinct()
            val position = message.systemShowTimestamp.takeIf { it > 0 } ?: message.timeStamp
            val readers = wcdb.getReadInfoList(message.roomId).filter { it.readPosition >= position }.mapNotNull { it.uid }.toSet()
            val names = wcdb.getContactorsFromAllTable(others).associateBy({ it.id }, { getDisplayNameForUI(it) })
            fun nameOf(id: String) = names[id]?.takeIf { it.isNotEmpty() } ?: formatBase58Id(id)
            val (read, unread) = others.partition { it in readers }
            return MessageReadDetail(message.messageText.orEmpty(), read.map(::nameOf), unread.map(::nameOf))
        }
    }
}
