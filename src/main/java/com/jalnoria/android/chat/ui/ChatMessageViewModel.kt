/*
 * Holds the state of one open conversation and the one-shot events its screen reacts to. On start
 * it loads the contact or group header, then subscribes to room changes; the first read happens on
 * subscription, and every later change for this room id re-reads the latest page. Rows come from
 * the pagination controller's models, turned into TextChatMessage with their senders cached, and
 * publish pushes them to auto-translate, the list state and the selection count. UI actions either
 * go out on shared flows for the composer to collect, or update selection, play status, speech to
 * text or read position.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.ChatPaginationControllerFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.call.LChatToCallController
import com.jalnoria.android.chat.common.SendMessageUtils
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.chat.data.ChatMessageListUIState
import com.jalnoria.android.chat.group.ChatUIData
import com.jalnoria.android.chat.MessageContactsCacheUtil
import com.jalnoria.android.chat.message.ActivityNoticeDispatcher
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.ConversationUnreadMarker
import com.jalnoria.android.chat.message.NoticeAggregator
import com.jalnoria.android.chat.message.ReadReceiptDispatcher
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.speech2text.SpeechToTextManager
import com.jalnoria.android.chat.translate.AutoTranslateCoordinatorFactory
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import dagger.Lazy
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Forward
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.ForwardNoticeData
import jalnoria.android.messageserialization.model.Reaction
import jalnoria.android.messageserialization.model.SpeechToTextData
import jalnoria.android.messageserialization.model.TextMessage
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.getContactorFromAllTable
import org.jalnoria.app.database.hydration.MessageHydrator
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.ReadInfoModel
import org.jalnoria.app.database.saveSpeechToText
import org.jalnoria.app.database.speechToTextData
import org.jalnoria.app.database.toTextMessage
import org.jalnoria.app.database.translateData
import org.jalnoria.app.database.wcdb

/**
 * One conversation: loads its messages from the message table, keeps them in step with every
 * change of the room, and runs what the list and the composer ask (quote, react, recall, read,
 * multi-select, play status, speech to text).
 */
class ChatMessageViewModel @AssistedInject constructor(
    @Assisted val forWhat: For,
    @Assisted private val jumpMessageTimeStamp: Long?,
    val dbMessageStore: DBMessageStore,
    val dbRoomStore: DBRoomStore,
    chatPaginationControllerFactory: ChatPaginationControllerFactory,
    private val callManager: Lazy<LChatToCallController>,
    autoTranslateCoordinatorFactory: AutoTranslateCoordinatorFactory,
    val speechToTextManager: Lazy<SpeechToTextManager>,
    private val readReceiptDispatcher: ReadReceiptDispatcher,
    private val activityNoticeDispatcher: ActivityNoticeDispatcher,
    val onGoingCallStateManager: OnGoingCallStateManager,
    val callDataManager: CallDataManager,
    val messageHydrator: MessageHydrator,
    private val conversationUnreadMarker: ConversationUnreadMarker,
) : ViewModel() {

    /**
     * Set by member injection after the constructor runs, so it cannot be read in field
     * initialisers or the constructor.
     */
    @Inject lateinit var userManager: UserManager

    /**
     * The message window for forWhat: reload shows the rows loadLatest returns, while loadOlder
     * re-reads the whole messageList, so after paging the list shows the controller's full window
     * and not only the new page.
     */
    private val pagination = chatPaginationControllerFactory.create(forWhat)
    /**
     * Started here while the view model is built, running in viewModelScope; onCleared closes it.
     */
    val autoTranslate = autoTranslateCoordinatorFactory.create(forWhat, viewModelScope).also { it.start() }

    val contactorCache = MessageContactsCacheUtil()
    /**
     * Internal, so code elsewhere in the module can emit to it; one buffer slot lets tryEmit
     * succeed while a collector is still busy with the previous signal.
     */
    internal val _contactorCacheRefreshed = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val contactorCacheRefreshed: SharedFlow<Unit> = _contactorCacheRefreshed.asSharedFlow()
    /**
     * Internal like the flow above, so other code in the module writes the list while observers
     * only read it.
     */
    internal val _readInfoList = MutableStateFlow<List<ReadInfoModel>>(emptyList())
    val readInfoList: StateFlow<List<ReadInfoModel>> = _readInfoList.asStateFlow()

    /**
     * Both fields stay null until initialize reads the header; an account chat fills only the
     * contact and a group chat only the group.
     */
    private val _chatUIData = MutableStateFlow(ChatUIData(null, null))
    val chatUIData: StateFlow<ChatUIData> = _chatUIData.asStateFlow()

    /**
     * Replaced whole on every publish, addOneMessage and jump, so observers always get a new state
     * object.
     */
    private val _listState = MutableStateFlow(ChatMessageListUIState())
    val listState: StateFlow<ChatMessageListUIState> = _listState.asStateFlow()

    /** One-shot requests the composer handles. */
    val quoteMessage = MutableSharedFlow<ChatMessage>(extraBufferCapacity = 1)
    /**
     * Like the flows around it, this one has no replay and one buffer slot: an event emitted while
     * nobody collects is lost, and tryEmit returns false if a slow collector has not yet taken the
     * previous event.
     */
    val recallMessage = MutableSharedFlow<ChatMessage>(extraBufferCapacity = 1)
    val resendMessage = MutableSharedFlow<ChatMessage>(extraBufferCapacity = 1)
    /** Held until the composer collects it again, so a receipt asked for while the chat is covered (a preview turned) still goes. */
    val readReceipt = Channel<ChatMessage>(64)
    val forwardMessage = MutableSharedFlow<Pair<ChatMessage, Boolean>>(extraBufferCapacity = 1)
    /**
     * forwardSelected emits here when the selection is forwarded to a chat and to the flow below
     * when it is saved to notes.
     */
    val forwardMultiMessage = MutableSharedFlow<ForwardContextData>(extraBufferCapacity = 1)
    val saveMultiMessageToNote = MutableSharedFlow<ForwardContextData>(extraBufferCapacity = 1)
    val batchRecall = MutableSharedFlow<Set<String>>(extraBufferCapacity = 1)
    val emojiReactionEvent = MutableSharedFlow<EmojiReactionEvent>(extraBufferCapacity = 1)
    val scrollToBottomEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * totalMessageCount follows the size of each published window; the selected and recallable id
     * sets are changed only by selectModel and toggleSelected.
     */
    private val _selectState = MutableStateFlow(com.jalnoria.android.chat.compose.SelectMessageState())
    val selectState = _selectState.asStateFlow()

    /** Called once by the injector after the fields are set. */
    @Inject
    fun initialize() {
        // Each contacts update goes to a collector built with this view model, for as long as
        // viewModelScope lives.
        viewModelScope.launch { ContactorUtil.contactsUpdate.collect(ContactorUpdateCollector(this@ChatMessageViewModel)) }
        viewModelScope.launch {
            // Runs before the room-change subscription in the same coroutine, so chatUIData is set
            // before the first reload.
            _chatUIData.value = withContext(Dispatchers.IO) {
                // Only an account chat reads a contact and only a group chat reads its group by
                // gid; any other For leaves both null.
                ChatUIData((forWhat as? For.Account)?.let { wcdb.getContactorFromAllTable(it.id) },
                    (forWhat as? For.Group)?.let { wcdb.group.getFirstObject(DBGroupModel.gid.eq(it.id)) })
            }
            // The first read runs once subscribed, so a change written between the read and the subscription is not lost.
            RoomChangeTracker.changes.onSubscription { reload(scrollToBottom = true, jumpTo = jumpMessageTimeStamp?.let { messageIdAt(it) }) }
                .filter { it == forWhat.id }.collect { reload(scrollToBottom = false, jumpTo = null) }
        }
    }

    /**
     * The first row of this room whose timeStamp is exactly the given value; with no such row it
     * returns null and the first reload jumps nowhere.
     */
    private suspend fun messageIdAt(timestamp: Long): String? = withContext(Dispatchers.IO) {
        wcdb.message.getFirstObject(DBMessageModel.roomId.eq(forWhat.id).and(DBMessageModel.timeStamp.eq(timestamp)))?.id
    }

    /** Re-reads the conversation from the message table. */
    suspend fun reload(scrollToBottom: Boolean, jumpTo: String?) {
        // Rows that toChatMessage cannot turn into text are dropped; contactors are loaded on the
        // IO thread before publishing, so the names are in the cache by the time the list state
        // changes.
        val messages = withContext(Dispatchers.IO) { pagination.normal.loadLatest().mapNotNull { toChatMessage(it) }.also(::loadContactors) }
        publish(messages, scrollToBottom, jumpTo)
        // reload returns only after this call, and room changes are collected one at a time, so
        // the next change waits until it is done.
        autoTranslate.awaitNewIncoming(pagination.normal)
    }

    /** Prepends the page before the oldest row the list shows. */
    suspend fun loadOlder() {
        val messages = withContext(Dispatchers.IO) {
            // When loadOlder reports no older page, the block yields null and nothing is
            // published.
            if (pagination.normal.loadOlder()) pagination.normal.messageList.mapNotNull { toChatMessage(it) }.also(::loadContactors) else null
        } ?: return
        publish(messages, scrollToBottom = false, jumpTo = null)
    }

    /** Reads the senders and quoted authors of [messages] into [contactorCache], for their rows to name them. */
    private fun loadContactors(messages: List<ChatMessage>) {
        // Sender ids plus the authors of quoted messages, duplicates included; the group id is
        // passed only for group chats and is null otherwise.
        contactorCache.loadContactors(messages.flatMap { listOfNotNull(it.authorId, (it as? TextChatMessage)?.quote?.author) }, (forWhat as? For.Group)?.id)
    }

    private fun publish(messages: List<ChatMessage>, scrollToBottom: Boolean, jumpTo: String?) {
        // Auto-translate sees the window before the list state changes.
        autoTranslate.onWindowAssembled(messages)
        // A new state built from the constructor, so an optimistic row from addOneMessage that is
        // not in the window disappears here.
        _listState.value = ChatMessageListUIState(messages, scrollToBottom, jumpTo)
        // Only the count changes; the selection and edit mode are kept.
        _selectState.value = _selectState.value.copy(totalMessageCount = messages.size)
    }

    private fun toChatMessage(model: MessageModel): ChatMessage? {
        // Null when the model cannot be read as a text message, and the row is then skipped.
        val text = wcdb.toTextMessage(model) ?: return null
        val myId = globalServices.myId
        // A nonzero criticalAlertType shows a fixed string instead of the text; only the first
        // attachment is kept.
        return TextChatMessage(
            id = model.id,
            authorId = model.fromWho.orEmpty(),
            timeStamp = model.timeStamp,
            systemShowTimestamp = model.systemShowTimestamp,
            notifySequenceId = model.notifySequenceId,
            message = if (model.criticalAlertType != 0) ResUtils.getString(R.string.chat_message_critical_alert) else text.message,
            isMine = model.fromWho == myId,
            mode = model.mode,
            attachment = text.attachment?.firstOrNull(),
            quote = text.quote,
            forwardContext = text.forwardContext,
            mentions = text.mentions,
            sharedContacts = text.sharedContact,
            reactions = text.reactions,
            sendType = model.sendType,
            playStatus = model.playStatus,
            speechToTextData = model.speechToTextData(),
            translateData = model.translateData(),
        )
    }

    /** Shows a message the composer just queued, before the send job has written it back. */
    fun addOneMessage(message: TextMessage) {
        // An optimistic row that is always mine and marked Sending; fields left out, such as
        // reactions and play status, take their defaults.
        val row = TextChatMessage(
            id = message.id,
            authorId = message.fromWho.id,
            timeStamp = message.timeStamp,
            systemShowTimestamp = message.systemShowTimestamp,
            message = message.message,
            isMine = true,
            mode = message.mode,
            attachment = message.attachment?.firstOrNull(),
            quote = message.quote,
            forwardContext = message.forwardContext,
            mentions = message.mentions,
            sharedContacts = message.sharedContact,
            sendType = SendType.Sending.rawValue,
        )
        // Any row with the same id is removed first, so a queued message replaces its earlier
        // copy: with rows [A, B] and a new B, the list becomes [A, B'] with B' at the end.
        val current = _listState.value.messages.filterNot { it.id == row.id }
        // The other fields of the state take their defaults, and the selection's total count is
        // not updated here.
        _listState.value = ChatMessageListUIState(current + row, scrollToBottom = true)
    }

    /** The "new messages" divider goes once the user sends. */
    fun clearNewMessageDivider() {
        // Clearing the jump target is what removes the divider; the messages and the scroll flag
        // are kept.
        _listState.value = _listState.value.copy(jumpToMessageId = null)
    }

    fun quoteMessage(message: ChatMessage) {
        // The result of tryEmit is ignored, so a quote is dropped when the buffer is full.
        quoteMessage.tryEmit(message)
    }

    fun emojiReaction(event: EmojiReactionEvent) {
        emojiReactionEvent.tryEmit(event)
    }

    /** Turns multi-select on or off; off clears the selection. */
    fun selectModel(on: Boolean) {
        // Turning select mode on keeps any earlier selection; turning it off keeps
        // totalMessageCount.
        _selectState.value = if (on) _selectState.value.copy(editModel = true)
        else _selectState.value.copy(editModel = false, selectedMessageIds = emptySet(), recallableMessageIds = emptySet())
    }

    fun toggleSelected(message: ChatMessage) {
        val state = _selectState.value
        // Toggles the id: selected ids {A} plus B give {A, B}, and selecting B again gives {A}.
        val selected = if (message.id in state.selectedMessageIds) state.selectedMessageIds - message.id else state.selectedMessageIds + message.id
        // Recallable ids are recomputed from the loaded rows: of the selected rows, only mine
        // count, so selecting A (mine) and B (someone else's) gives {A}; a selected id that is no
        // longer in the list stays selected but is not recallable.
        val mine = _listState.value.messages.filter { it.id in selected && (it as? TextChatMessage)?.isMine == true }.map { it.id }.toSet()
        _selectState.value = state.copy(selectedMessageIds = selected, recallableMessageIds = mine)
    }

    /**
     * The selected messages as one chat history forward, oldest first, for the chat picker or
     * (with [saveToNotes]) for the notes; [summary] is what the picker shows for it.
     */
    fun forwardSelected(saveToNotes: Boolean, summary: String) {
        val selectedIds = _selectState.value.selectedMessageIds
        // Only loaded text rows count, sorted oldest first by timeStamp, whatever order they were
        // selected in.
        val messages = _listState.value.messages.filter { it.id in selectedIds }.filterIsInstance<TextChatMessage>().sortedBy { it.timeStamp }
        // With nothing to forward, nothing is emitted and select mode stays on.
        if (messages.isEmpty()) return
        val isGroup = forWhat is For.Group
        // A message with no text of its own that carries exactly one forward passes that forward
        // on as it is; any other message becomes a new Forward built from its text, attachment,
        // nested forwards and mentions.
        val forwards = messages.map { message ->
            message.forwardContext?.forwards?.singleOrNull()?.takeIf { message.message.isNullOrEmpty() }
                ?: Forward(message.timeStamp, 0, isGroup, message.authorId, message.message?.toString(), message.attachment?.let { listOf(it) }, message.forwardContext?.forwards, message.mentions, message.systemShowTimestamp)
        }
        // Authors are listed once each, in the order they first appear; the count is the number of
        // messages forwarded.
        val data = ForwardContextData(
            summary, listOf(ForwardContext(forwards, isGroup)),
            if (saveToNotes) ForwardNoticeData.Scene.SAVE_TO_NOTES else ForwardNoticeData.Scene.COMBINED,
            forWhat, messages.map { it.authorId }.distinct(), messages.size,
            NoticeAggregator.computeCombinedForwardMode(messages, combined = true),
            NoticeAggregator.forwardCarriesForeignContent(messages, globalServices.myId),
        )
        (if (saveToNotes) saveMultiMessageToNote else forwardMultiMessage).tryEmit(data)
        // Select mode ends after the emit, even if tryEmit dropped the event.
        selectModel(false)
    }

    /** Scrolls the list to the message sent at [timestamp]; false when it is not in this conversation. */
    fun jumpToMessage(timestamp: Long): Boolean {
        val state = _listState.value
        // Only rows already loaded are searched, so a message older than the window returns false.
        val target = state.messages.firstOrNull { it.timeStamp == timestamp } ?: return false
        _listState.value = state.copy(scrollToBottom = false, jumpToMessageId = target.id)
        return true
    }

    /** Tells the other side that these messages were copied. */
    fun sendCopyNotice(messages: List<ChatMessage>) {
        // Only the timestamps of the copied messages are sent.
        viewModelScope.launch { activityNoticeDispatcher.sendCopyNotice(forWhat, messages.map { it.timeStamp }) }
    }

    fun updatePlayStatus(message: TextChatMessage, status: Int) {
        // The row object is changed in place and the list state is not replaced; the database
        // write runs later on the IO thread.
        message.playStatus = status
        viewModelScope.launch(Dispatchers.IO) {
            wcdb.message.updateValue(status, DBMessageModel.playStatus, DBMessageModel.id.eq(message.id))
        }
    }

    /**
     * Eight buffer slots let several status changes wait for a slow collector before tryEmit
     * starts dropping them.
     */
    private val _speechToText = MutableSharedFlow<Pair<String, SpeechToTextData>>(extraBufferCapacity = 8)

    /** A voice message's speech to text state, by message id, for the list to show on its row. */
    val speechToText: SharedFlow<Pair<String, SpeechToTextData>> = _speechToText.asSharedFlow()

    fun updateSpeechToTextStatus(messageId: String, data: SpeechToTextData) {
        // A copy is emitted, so reassigning the caller's object afterwards does not change what
        // collectors get.
        _speechToText.tryEmit(messageId to data.copy())
    }

    suspend fun updateSpeechToTextDataOfDB(message: TextChatMessage, data: SpeechToTextData) = withContext(Dispatchers.IO) {
        // Writes only to the database; no status is emitted on speechToText.
        wcdb.saveSpeechToText(message.id, data)
    }

    /** Marks everything read up to [message] and sends the read receipts. */
    fun sendReadUpTo(message: ChatMessage) {
        // The newest row on screen of the chat shown now: the conversation is read (receipts, read position and unread count), once.
        if (message.id == _listState.value.messages.lastOrNull()?.id && SendMessageUtils.currentChat() == forWhat.id) {
            // Marks the conversation read only when the stored read position, or 0 with no room
            // row, is older than this message: a position of 1000 and a message at 1200 mark it
            // read, but a position of 1200 does not.
            viewModelScope.launch(Dispatchers.IO) {
                if ((wcdb.room.getFirstObject(DBRoomModel.roomId.eq(forWhat.id))?.readPosition ?: 0L) < message.systemShowTimestamp) conversationUnreadMarker.markAsRead(forWhat)
            }
            // In this case no read receipt is sent from here.
            return
        }
        // Any other row sends a receipt up to its systemShowTimestamp, stamped with the current
        // time.
        viewModelScope.launch { readReceiptDispatcher.send(forWhat, message.systemShowTimestamp, System.currentTimeMillis()) }
    }

    fun markAsRead() {
        // Unlike sendReadUpTo, this marks the conversation read without checking the read position
        // or which chat is shown.
        viewModelScope.launch(Dispatchers.IO) { conversationUnreadMarker.markAsRead(forWhat) }
    }

    /** Re-reads whether the other side is still a friend. */
    suspend fun refreshDbNonFriend() {
        // Null for a group chat, and the copy below keeps the group as it is.
        val contact = withContext(Dispatchers.IO) { (forWhat as? For.Account)?.let { wcdb.getContactorFromAllTable(it.id) } }
        _chatUIData.value = _chatUIData.value.copy(contact = contact)
        L.i { "[Chat] ${forWhat.id} friend state refreshed" }
    }

    override fun onCleared() {
        // The coordinator started at construction is closed here; viewModelScope itself is
        // cancelled by ViewModel.
        autoTranslate.close()
    }
}
