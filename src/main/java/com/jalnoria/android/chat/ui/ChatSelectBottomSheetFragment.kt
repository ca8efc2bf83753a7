/*
 * Shows a bottom sheet of chats and sends a held request to the one tapped. The request lives only
 * in a field set by newInstance. onViewCreated loads the chats off the main thread through
 * loadChats. A tap runs send, which turns the request into one suspend task and hands it to
 * SelectChatsSendJob with a wait handle, a dismiss callback and the request's file-release
 * callback.
 */
package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.utils.pane.TaskWait
import com.jalnoria.android.chat.R
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI
import dagger.hilt.android.AndroidEntryPoint
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.CombinedForwardMode
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.ForwardNoticeData
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The chat picker of forward and share: recent chats, then groups, then contacts; a tap sends to that chat. */
@AndroidEntryPoint
class ChatSelectBottomSheetFragment : Hilt_ChatSelectBottomSheetFragment() {

    /** What is sent to the picked chat. */
    class Request(
        val content: String,
        val file: File?,
        val onFileReleased: (() -> Unit)?,
        val forwardContexts: List<ForwardContext>?,
        val scene: ForwardNoticeData.Scene?,
        val sourceConversation: For?,
        val sourceAuthorIds: List<String>?,
        val messageCount: Int?,
        val combinedForwardMode: CombinedForwardMode,
        val carriesForeignContent: Boolean,
    )

    /**
     * Source of the contacts, groups and rooms read by loadChats; it is also passed to every send
     * task and to the job.
     */
    @Inject lateinit var selectChatsUtils: SelectChatsUtils

    /**
     * Set only by newInstance and not kept in the arguments, so a sheet re-created without it
     * finds null here and closes itself in onViewCreated.
     */
    private var request: Request? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chat_layout_forward_select_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (request == null) {
            dismissAllowingStateLoss()
            return
        }
        val list = view.findViewById<RecyclerView>(R.id.recyclerview_recent_chats)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The query runs on the IO dispatcher and the adapter is set back on the main thread. The
        // work stops if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            val chats = withContext(Dispatchers.IO) { loadChats() }
            list.adapter = ChatsAdapter(chats) { send(it) }
        }
    }

    /** Recent chats first (type 1), then groups (2), then contacts (0); each chat once. */
    internal fun loadChats(): List<ChatsContact> {
        // Keyed by id so each room can look up its name; the values also supply the later
        // sections.
        val contacts = selectChatsUtils.queryContacts().associateBy { it.id }
        val groups = selectChatsUtils.queryGroups().associateBy { it.gid }
        val recent = selectChatsUtils.queryRooms().map { room ->
            val isGroup = room.roomType == 1
            // A group room takes the group's name, else the room name. A one-to-one room takes the
            // contact's display name, else the room name when that is empty. For example, room g7
            // with roomType 1 shows "Team" when group g7 is named "Team", and room.roomName when
            // there is no group g7.
            val name = if (isGroup) groups[room.roomId]?.name ?: room.roomName else contacts[room.roomId].getDisplayNameForUI().ifEmpty { room.roomName }
            ChatsContact(room.roomId, name, null, null, isGroup, 1, null)
        }
        // Ids already shown as recent; groups and contacts with these ids are left out of the
        // later sections.
        val listed = recent.map { it.id }.toSet()
        return recent +
            groups.values.filter { it.gid !in listed }.map { ChatsContact(it.gid, it.name, null, null, true, 2, null) } +
            contacts.values.filter { it.id !in listed }.map { ChatsContact(it.id, it.getDisplayNameForUI(), null, null, false, 0, null) }
    }

    private fun send(contact: ChatsContact) {
        // Read once, so the task lambdas below capture this non-null copy.
        val request = request ?: return
        val activity = requireActivity()
        val wait = TaskWait.claim(activity, null)
        val task: suspend () -> Unit = when {
            // The branch order sets priority. A non-empty forward list wins even when a file is
            // set, and a file wins over plain text. An empty forward list falls through to the
            // next checks.
            !request.forwardContexts.isNullOrEmpty() -> {
                {
                    processForwardContent(
                        selectChatsUtils, contact, activity, request.scene, request.forwardContexts, request.content,
                        request.sourceConversation, request.sourceAuthorIds, request.messageCount,
                        request.combinedForwardMode, request.carriesForeignContent,
                    )
                }
            }
            request.file != null -> { { sendFileToContact(selectChatsUtils, activity, request.file, contact) } }
            else -> {
                {
                    sendTextAndForwardNotice(
                        selectChatsUtils, activity, request.content, contact, request.sourceConversation, request.sourceAuthorIds,
                        request.messageCount, request.combinedForwardMode, request.carriesForeignContent,
                    )
                }
            }
        }
        // The job gets a list of exactly one task, the wait from claim, a callback that dismisses
        // this sheet, and the request's onFileReleased.
        val job = SelectChatsSendJob(listOf(task), selectChatsUtils, wait, { dismissAllowingStateLoss() }, request.onFileReleased)
        // Launched in the activity's scope rather than the fragment's, so dismissing the sheet
        // does not cancel a send in progress.
        activity.lifecycleScope.launch { job.run() }
    }

    private class ChatsAdapter(private val chats: List<ChatsContact>, private val onPick: (ChatsContact) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = chats.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_item_select_chats_contact, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val chat = chats[position]
            // A chat with no name shows its id.
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = chat.name ?: chat.id
            holder.itemView.setOnClickListener { onPick(chat) }
        }
    }

    companion object {
        const val TAG = "ChatSelectBottomSheet"

        fun newInstance(request: Request): ChatSelectBottomSheetFragment = ChatSelectBottomSheetFragment().also { it.request = request }
    }
}
