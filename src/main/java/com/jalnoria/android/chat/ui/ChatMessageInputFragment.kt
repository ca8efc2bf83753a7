/*
 * Runs the message composer of a conversation: text input with @-mentions of group members, a
 * quote bar, the confidential switch, attachments, GIFs and the multi-select bar. It uses the chat
 * view model of its parent fragment (or the activity). Once the view exists, it restores the saved
 * draft and starts collectors for that view model's events, each given this fragment to act
 * through its public fields and methods. Sending checks the size, turns a long text into a file,
 * and hands the body, mentions and quote to sendTextPush. resetData then clears the per-message
 * state.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import com.jalnoria.android.chat.mediasend.SendableMedia
import com.jalnoria.android.chat.mediasend.v2.MediaSelectionActivity
import com.jalnoria.android.chat.presend.FilePreSendActivity
import com.jalnoria.android.selector.entity.LocalMedia
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnoria.android.base.utils.FileUtil
import com.jalnoria.android.base.utils.TextSizeUtil
import com.jalnoria.android.base.utils.utf8Substring
import org.jalnoria.app.database.getContactorsFromAllTable
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.wcdb
import com.jalnoria.android.ChatSettingViewModelFactory
import com.jalnoria.android.PushReactionSendJobFactory
import com.jalnoria.android.PushReadReceiptSendJobFactory
import com.jalnoria.android.PushScreenShotSendJobFactory
import com.jalnoria.android.PushTextSendJobFactory
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.base.widget.WaitDialogHandle
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.compose.CombineForwardBar
import com.jalnoria.android.chat.databinding.ChatFragmentInputBinding
import com.jalnoria.android.chat.gif.GifSendUseCase
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.jobs.ReactionSendCoordinator
import com.jalnoria.android.chat.mention.MentionStatsRepository
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.LocalMessageCreator
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.getRelevantAttachment
import com.jalnoria.android.chat.message.isConfidential
import com.jalnoria.android.messageserialization.db.store.formatBase58Id
import com.jalnoria.android.messageserialization.db.store.getDisplayNameWithoutRemarkForUI
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.network.di.ChativeHttpClientModule
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.Draft
import jalnoria.android.messageserialization.model.isImage
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.Quote
import jalnoria.android.messageserialization.model.Reaction
import jalnoria.android.messageserialization.model.Recall
import jalnoria.android.messageserialization.model.SharedContact
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.jalnoria.app.database.models.ContactorModel

/**
 * The composer: text with mentions and a quote, kept as a draft per conversation, sent as a
 * [com.jalnoria.android.chat.jobs.PushTextSendJob] through the job manager. It also carries out what
 * the list asks of it (recall, resend, reactions, read receipts, forward, save to notes).
 */
@AndroidEntryPoint
class ChatMessageInputFragment : Hilt_ChatMessageInputFragment() {

    @Inject lateinit var gifSendUseCase: GifSendUseCase
    @Inject lateinit var groupUtil: GroupUtil
    @Inject lateinit var selectChatsUtils: SelectChatsUtils
    @Inject lateinit var pushTextSendJobFactory: PushTextSendJobFactory
    @Inject lateinit var pushScreenShotSendJobFactory: PushScreenShotSendJobFactory
    @Inject lateinit var pushReactionSendJobFactory: PushReactionSendJobFactory
    @Inject lateinit var reactionSendCoordinator: ReactionSendCoordinator
    @Inject lateinit var pushReadReceiptSendJobFactory: PushReadReceiptSendJobFactory
    @Inject lateinit var globalConfigsManager: GlobalConfigsManager
    @Inject lateinit var messageArchiveManager: MessageArchiveManager
    @Inject lateinit var localMessageCreator: LocalMessageCreator
    @Inject lateinit var mentionStatsRepository: MentionStatsRepository
    @Inject @ChativeHttpClientModule.Chat lateinit var chatHttpClient: ChativeHttpClient

    /**
     * Owned by the parent fragment, so inside ChatFragment this is the same instance the header
     * and list use; without a parent it falls back to the activity's.
     */
    val chatViewModel: ChatMessageViewModel by viewModels({ parentFragment ?: requireActivity() })
    /**
     * Scoped to this fragment; drafts are loaded and saved under chatViewModel.forWhat.id.
     */
    val draftViewModel: DraftViewModel by viewModels()
    /**
     * The factory receives forWhat from chatViewModel, so creating this view model first resolves
     * chatViewModel.
     */
    val chatSettingViewModel: ChatSettingViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<ChatSettingViewModelFactory> { it.create(chatViewModel.forWhat) }
        },
    )

    /**
     * Null from onDestroyView until the next onCreateView, when binding throws, so code that may
     * run after the view is gone uses _binding?.
     */
    private var _binding: ChatFragmentInputBinding? = null
    val binding: ChatFragmentInputBinding get() = _binding!!

    /**
     * The quote, forward, recall, reaction and contact state of the next send; resetData clears
     * it.
     */
    var quote: Quote? = null
    var forwardContext: ForwardContext? = null
    var recall: Recall? = null
    val reactions = mutableListOf<Reaction>()
    val sharedContacts = mutableListOf<SharedContact>()
    val mentions = mutableListOf<Mention>()
    /**
     * Members picked from the @ list; their "@" plus name keys are what updateMentions looks for
     * in the text.
     */
    val mentionsSelectedContacts = mutableListOf<ContactorModel>()
    var mentionsSearchKey: String? = null
    /**
     * Index of the @ that began the current search, or -1 when none runs; updateAtView and
     * insertTextToEdittext both key off it.
     */
    var mentionsSearchKeyStartPos = -1
    /**
     * A background @ list load applies its result only if this number is unchanged when the load
     * ends.
     */
    val mentionStatsGeneration = AtomicLong()
    /**
     * Per-member mention counts, loaded on first use and then reused to order the @ list.
     */
    var mentionStatsSnapshot: Map<String, Int>? = null
    /**
     * Draft(null) is the empty draft; this is kept current so that clearing the quote can keep the
     * text and mentions.
     */
    var currentDraft = Draft(null)
    var shouldHideConfidential = false
    var isConfidentialCollapsed = false
    var isFriend = true
    /**
     * Keeps the friend request to at most one per fragment instance.
     */
    private var addFriendAsked = false

    val isGroup: Boolean get() = chatViewModel.forWhat is For.Group

    val contactsAtAdapter: ContactsAtAdapter by lazy { MentionContactsAdapter(this) }

    /**
     * Lazy because viewLifecycleOwner exists only with the view, so first use must come after
     * onCreateView.
     */
    val recallWait by lazy { WaitDialogHandle(requireActivity(), viewLifecycleOwner.lifecycle) }
    val addFriendWait by lazy { WaitDialogHandle(requireActivity(), viewLifecycleOwner.lifecycle) }
    val saveWait by lazy { com.jalnoria.android.base.utils.pane.PageWait(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChatFragmentInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.quoteZone.isVisible = false
        binding.llAt.isVisible = false
        binding.buttonSubmit.setOnClickListener { submit() }
        binding.quoteDelete.setOnClickListener { clearQuote() }
        // The confidential icon switches the conversation's confidential mode; the next message goes with it.
        binding.ivConfidential.setOnClickListener {
            // Toggles between 1 and 0; any value other than 1, null included, turns the mode on.
            chatSettingViewModel.setConfidentialMode(if (chatSettingViewModel.currentConversationSet?.confidential_mode == 1) 0 else 1)
            refreshInputHint()
        }
        setupAttachmentButtons()
        // The Compose bar reads selectState as state, so its buttons always act on the current
        // selection.
        binding.combineForward.setContent {
            val state by chatViewModel.selectState.collectAsState()
            val summary = stringResource(R.string.chat_history)
            JalnoriaTheme(ownsWindow = false) {
                CombineForwardBar(
                    state,
                    onForwardClick = { chatViewModel.forwardSelected(saveToNotes = false, summary) },
                    onCopyClick = { copySelected() },
                    onSaveClick = { chatViewModel.forwardSelected(saveToNotes = true, summary) },
                    onRecallClick = { chatViewModel.batchRecall.tryEmit(state.recallableMessageIds) },
                )
            }
        }
        binding.rvAt.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAt.adapter = contactsAtAdapter
        // Shared holders for the text watcher: a re-entry flag, then the start, removed length and
        // added length of the last change.
        val processing = Ref.BooleanRef()
        val changeStart = Ref.IntRef()
        val changeBefore = Ref.IntRef()
        val changeCount = Ref.IntRef()
        binding.edittextInput.addTextChangedListener(
            ChatInputTextWatcher(processing, changeStart, changeBefore, changeCount, this, processing, changeStart, changeBefore, changeCount),
        )
        // Applies the text size setting before the draft text is put in.
        updateInputViewSize()
        bindVoiceRecorder()
        bindFriendBar()
        bindGifPanel()
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs once per view. Mentions and the quote are restored before setText, so the
            // watcher fired by that change already sees them.
            draftViewModel.loadDraft(chatViewModel.forWhat.id)?.let { draft ->
                currentDraft = draft
                loadDraftMentions(draft)
                mentions.addAll(draft.mentions)
                quote = draft.quote
                binding.edittextInput.setText(draft.content.orEmpty())
            }
            // Runs with or without a draft, so the button matches the starting text.
            updateSubmitButtonView()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Every collector below runs only while STARTED; stopping cancels them together and
            // they start again on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { chatViewModel.quoteMessage.collect(QuoteCollector(this@ChatMessageInputFragment, view)) }
                launch { chatViewModel.recallMessage.collect(RecallMessageCollector(this@ChatMessageInputFragment, view)) }
                launch { chatViewModel.forwardMessage.collect(ForwardMessageCollector(this@ChatMessageInputFragment, view)) }
                launch { ForwardMultiMessageCollectJob(this@ChatMessageInputFragment).run() }
                launch { SaveToNotesCollectJob(this@ChatMessageInputFragment).run() }
                launch { chatViewModel.batchRecall.collect(BatchRecallCollector(this@ChatMessageInputFragment)) }
                launch { chatViewModel.resendMessage.collect(ResendMessageCollector(this@ChatMessageInputFragment, view)) }
                // readReceipt is a channel, turned into a flow so that each receipt reaches one
                // collector.
                launch { chatViewModel.readReceipt.receiveAsFlow().collect(ReadReceiptCollector(this@ChatMessageInputFragment, view)) }
                launch { chatViewModel.emojiReactionEvent.collect(EmojiReactionCollector(this@ChatMessageInputFragment, view)) }
                // Select mode swaps the input row for the forward bar.
                launch { chatViewModel.selectState.collect { binding.combineForward.isVisible = it.editModel; binding.clInput.isVisible = !it.editModel } }
            }
        }
    }

    /** 24 sp with the larger-text setting on, else 16 sp. */
    fun updateInputViewSize(isLarger: Boolean = TextSizeUtil.isLarger()) {
        // With no view this does nothing; the default argument reads the setting at call time.
        _binding?.edittextInput?.textSize = if (isLarger) 24f else 16f
    }

    /**
     * The @ list: hidden when no @ search runs; all members (the ones this account mentions most
     * first) right after an @; those whose name holds [key] while it is typed.
     */
    fun updateAtView(key: String?) {
        // One-to-one chats have no @ list, and neither does a group with no @ search running.
        val group = chatViewModel.forWhat as? For.Group
        val startPos = mentionsSearchKeyStartPos
        if (group == null || startPos == -1) {
            _binding?.llAt?.isVisible = false
            contactsAtAdapter.submitList(emptyList())
            return
        }
        // Captured before the background load so its end can tell whether a newer search has
        // started.
        val generation = mentionStatsGeneration.get()
        viewLifecycleOwner.lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                // The first load fetches and caches the counts; later loads reuse them until the
                // snapshot is cleared.
                val stats = mentionStatsSnapshot ?: mentionStatsRepository.snapshot(group.id).also { mentionStatsSnapshot = it }
                // This account's own id is dropped, so it never appears in its own @ list.
                val ids = wcdb.groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.gid.eq(group.id)).map { it.id }
                    .filter { it != globalServices.myId }
                wcdb.getContactorsFromAllTable(ids)
                    .filter { key == null || getDisplayNameWithoutRemarkForUI(it).contains(key, ignoreCase = true) }
                    .sortedByDescending { stats[it.id] ?: 0 }
                    .map { ContactsAtAdapter.Item(it) }
            }
            // With a key, the staleness check and the display are left to updateAtViewContacts.
            if (key != null) {
                updateAtViewContacts(generation, startPos, key, items)
            } else if (mentionStatsGeneration.get() == generation && mentionsSearchKeyStartPos == startPos && mentionsSearchKey == null && view != null) {
                // Reached only when the generation, @ position and empty key still match and the
                // view exists, so a result from an older @ cannot replace a newer one.
                binding.llAt.isVisible = items.isNotEmpty()
                contactsAtAdapter.submitList(items)
            }
        }
    }

    /** Puts [text] in place of what was typed after the @ (or at the cursor when no @ search runs). */
    fun insertTextToEdittext(text: String) {
        val edit = binding.edittextInput.text ?: return
        val cursor = binding.edittextInput.selectionStart.coerceIn(0, edit.length)
        // With an @ before the cursor, the replacement starts just after it: e.g. in "hi @an" (@
        // at 3, cursor 6), 4..6 is replaced, so inserting "Anna " yields "hi @Anna ".
        val from = if (mentionsSearchKeyStartPos in 0 until cursor) mentionsSearchKeyStartPos + 1 else cursor
        edit.replace(from, cursor, text)
        // Clamped to the text length so the cursor cannot go past the end.
        binding.edittextInput.setSelection((from + text.length).coerceAtMost(edit.length))
    }

    /** The picked member a mention key ("@" and the name shown) stands for. */
    fun uidForMentionKey(key: String): String? =
        mentionsSelectedContacts.firstOrNull { "@" + getDisplayNameWithoutRemarkForUI(it) == key }?.id

    /**
     * Finds the mentions of the picked members in the text anew (after an edit, [isDelete] when
     * text was removed at [start]) and colours them; the draft keeps them when [whetherSaveDraft].
     */
    fun updateMentions(isDelete: Boolean, start: Int = -1, whetherSaveDraft: Boolean = true) {
        // Nothing happens without a view.
        val edit = _binding?.edittextInput?.text ?: return
        // Mentions are searched for in the trimmed text.
        val body = edit.toString().trim()
        // Collected into a set, so two picked members with the same display name give one key.
        val keys = mentionsSelectedContacts.mapTo(HashSet()) { "@" + getDisplayNameWithoutRemarkForUI(it) }
        // Matching runs on Default, off the main thread; the Editable is passed along as well
        // because refreshMentions colours it.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) { refreshMentions(body, keys, edit, whetherSaveDraft) }
    }

    fun updateSubmitButtonView() {
        val hasText = !_binding?.edittextInput?.text.isNullOrBlank()
        // Either text or a quote alone enables the button, but it is dimmed whenever the text is
        // blank.
        _binding?.buttonSubmit?.isEnabled = hasText || quote != null
        _binding?.buttonSubmit?.alpha = if (hasText) 1f else 0.4f
    }

    private fun submit() {
        val content = binding.edittextInput.text?.toString().orEmpty()
        // Blank text sends nothing, even when a quote is set.
        if (content.isBlank()) return
        // Measured in encoded bytes, not characters, so a character of several bytes counts that
        // many times.
        if (content.toByteArray().size > MAX_TEXT_BYTES) {
            ToastUtil.show(R.string.text_file_exceeds_10mb_limit)
            return
        }
        // Runs in the view scope, so leaving the view cancels a send still in progress.
        viewLifecycleOwner.lifecycleScope.launch { sendValidatedText(content) }
    }

    /**
     * Sends [content] with the current mentions and quote. A text over [LONG_TEXT_BYTES] goes as a
     * text file, with its beginning as the message text.
     */
    suspend fun sendValidatedText(content: String) {
        // One timestamp serves as the message time, the local id and the file name; e.g. 1000
        // gives the file "1000.txt".
        val timeStamp = System.currentTimeMillis()
        val isLongText = content.toByteArray().size > LONG_TEXT_BYTES
        // Only a long text's body is cut, at LONG_TEXT_BYTES; the file keeps the whole text.
        val body = if (isLongText) content.utf8Substring(LONG_TEXT_BYTES) else content
        // The file is written on IO, and short texts get no file.
        val textFile = if (!isLongText) null else withContext(Dispatchers.IO) {
            val name = "$timeStamp.txt"
            AttachmentInfo(filePath(timeStamp.toString(), name, content), name, LONG_TEXT_MIME_TYPE, localId = timeStamp.toString())
        }
        // Mentions reaching past the end of the possibly cut body are dropped; e.g. with a
        // 4096-character body, a mention at 4090 of length 10 ends at 4100 and goes.
        val bodyMentions = mentions.filter { it.start + it.length <= body.length }
        // The uids are comma-joined, and the result is null rather than empty when no mention has
        // a uid.
        sendTextPush(
            textFile,
            timeStamp.toString(),
            chatViewModel.forWhat,
            timeStamp,
            body,
            bodyMentions,
            Ref.ObjectRef<String?>().apply { element = bodyMentions.mapNotNull { it.uid }.joinToString(",").ifEmpty { null } },
            true,
        )
    }

    /** The text a quote of [message] carries: its text, else a label for its file. */
    fun createQuoteContent(message: TextChatMessage): String =
        message.message?.toString()?.takeIf { it.isNotEmpty() }
            ?: getRelevantAttachment(message)?.let { getString(R.string.chat_message_attachment) }
            ?: ""

    /**
     * A one-element list holding the relevant attachment, or null when the message has none.
     */
    fun buildQuotedAttachments(message: TextChatMessage): List<Attachment>? = getRelevantAttachment(message)?.let { listOf(it) }

    /** In a group, a quote of someone else also mentions them at the start of the text. */
    fun appendQuotedAuthorMention(authorId: String) {
        // Skipped outside groups, for own messages, and when the author is already mentioned.
        if (!isGroup || authorId == globalServices.myId || mentions.any { it.uid == authorId }) return
        val contact = chatViewModel.contactorCache.getContactor(authorId)
        // The label ends in a space that is not counted in the mention's length.
        val label = "@" + (contact?.let { getDisplayNameWithoutRemarkForUI(it) } ?: formatBase58Id(authorId)) + " "
        // Existing mentions move right by the label's length because the label goes in front; e.g.
        // with the label "@Bo " (4 chars), a mention at 5 moves to 9.
        mentions.replaceAll { Mention(it.start + label.length, it.length, it.uid, it.type) }
        // The mention covers "@" and the name but not the space: "@Bo " gives start 0, length 3.
        mentions.add(0, Mention(0, label.length - 1, authorId))
        // Added only when the contact is known; an author shown by formatted id adds no picked
        // contact.
        contact?.let { mentionsSelectedContacts.add(it) }
        // The text is inserted after the mention list is updated, so the text watcher sees the
        // shifted mentions.
        binding.edittextInput.text?.insert(0, label)
    }

    /** An image quote shows its picture beside the quoted text when the file is on the device. */
    fun bindQuoteThumbnailPreview(message: TextChatMessage) {
        val attachment = getRelevantAttachment(message)?.takeIf { it.isImage }
        // Decoded on the calling thread with default options, and only when the path is an
        // existing file.
        val bitmap = attachment?.path?.takeIf { File(it).isFile }?.let { BitmapFactory.decodeFile(it) }
        binding.quoteThumbnail.isVisible = bitmap != null
        bitmap?.let { binding.quoteThumbnail.setImageBitmap(it) }
    }

    /** Asks before recalling [message]; on yes the recall is sent and the wait lasts until its result. */
    fun showRecallDialog(message: ChatMessage) {
        // Nothing is recalled unless the user confirms.
        ComposeDialogManager.showMessageDialog(
            requireActivity(),
            message = getString(R.string.chat_recall_tips),
            confirmText = getString(R.string.chat_recall_dialog_yes),
            cancelText = getString(R.string.chat_recall_dialog_cancel),
            onConfirm = { recall(message.id) },
        )
    }

    private fun recall(messageId: String) {
        // The wait dialog shows first; this method dismisses it only on timeout.
        recallWait.show()
        val resultReceived = Ref.BooleanRef()
        viewLifecycleOwner.lifecycleScope.launch {
            // Started UNDISPATCHED so the result collector is subscribed before the recall job is
            // submitted, and a fast result is not missed.
            val results = launch(start = CoroutineStart.UNDISPATCHED) { collectRecallResults(messageId, resultReceived, this@ChatMessageInputFragment) }
            withContext(Dispatchers.IO) { submitRecallJob(messageId) }
            // Polls every 100 ms for up to 30 s; when time runs out, withTimeoutOrNull just ends
            // the wait.
            withTimeoutOrNull(RECALL_TIMEOUT_MS) { while (!resultReceived.element) delay(100) }
            // The collector is cancelled either way, so a result arriving after the timeout is not
            // handled.
            results.cancel()
            if (!resultReceived.element) {
                recallWait.dismiss()
                ToastUtil.show(R.string.operation_failed)
            }
        }
    }

    /** Queues the failed message [messageId] to be sent again. */
    fun resendMessage(messageId: String) {
        // Runs on IO in the view scope, so it is cancelled if the view goes away first.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { com.jalnoria.android.chat.ui.resendMessage(messageId, pushTextSendJobFactory) }
    }

    /** Copies the texts of the selected messages, oldest first, one a line (view-once ones left out), and leaves multi-select. */
    private fun copySelected() {
        val selected = chatViewModel.selectState.value.selectedMessageIds
        // Confidential and empty messages are left out, and the rest is sorted by timestamp, so
        // the copy is oldest first whatever order they were picked in.
        val messages = chatViewModel.listState.value.messages.filterIsInstance<TextChatMessage>()
            .filter { it.id in selected && !it.isConfidential && !it.message.isNullOrEmpty() }.sortedBy { it.timeStamp }
        if (messages.isNotEmpty()) {
            // Joined with newlines into one clipboard text.
            CopyClickAction(messages.joinToString("\n") { it.message.toString() }).execute()
            ToastUtil.show(R.string.chat_message_action_copied)
            chatViewModel.sendCopyNotice(messages)
        }
        // Leaves select mode even when nothing was copied.
        chatViewModel.selectModel(false)
    }

    /** Asks before recalling the selected messages [messageIds] together. */
    fun showBatchRecallDialog(messageIds: Set<String>) {
        // The wait dialog appears only after confirmation, just before the batch recall starts.
        ComposeDialogManager.showMessageDialog(
            requireActivity(),
            message = getString(R.string.chat_recall_tips),
            confirmText = getString(R.string.chat_recall_dialog_yes),
            cancelText = getString(R.string.chat_recall_dialog_cancel),
            onConfirm = {
                recallWait.show()
                viewLifecycleOwner.lifecycleScope.launch { batchRecallMessages(messageIds, this@ChatMessageInputFragment) }
            },
        )
    }

    private fun clearQuote() {
        quote = null
        binding.quoteZone.isVisible = false
        // Keeps the text and mentions, drops only the quote, and saves the draft at once.
        currentDraft = Draft(currentDraft.content, currentDraft.mentions, null)
        draftViewModel.updateDraft(chatViewModel.forWhat.id, currentDraft)
    }

    /** A message to a non-friend also asks them to add us, once. */
    fun checkAndSendAddFriendRequest() {
        // Only for one-to-one chats with a non-friend, and only the first time.
        if (isGroup || isFriend || addFriendAsked) return
        addFriendAsked = true
        // The source fields come from the parent's arguments under the keys
        // ChatFragment.newInstance uses; missing ones become empty strings.
        val args = parentFragment?.arguments
        viewLifecycleOwner.lifecycleScope.launch {
            requestAddFriend(false, this@ChatMessageInputFragment, args?.getString("source_type").orEmpty(), args?.getString("source").orEmpty(), "request")
        }
    }

    /** Clears the composer after a send; [hasContent] keeps the text when only a reaction was sent. */
    fun resetData(hasContent: Boolean) {
        // The per-message extras are always cleared; text, mentions and draft only when
        // hasContent.
        quote = null
        forwardContext = null
        recall = null
        reactions.clear()
        sharedContacts.clear()
        if (hasContent) {
            mentions.clear()
            mentionsSelectedContacts.clear()
            // Setting the empty text fires the text watcher too.
            _binding?.edittextInput?.setText("")
            _binding?.quoteZone?.isVisible = false
            currentDraft = Draft(null)
            // The empty draft is saved, so reopening the chat starts empty.
            draftViewModel.updateDraft(chatViewModel.forWhat.id, currentDraft)
        }
    }

    override fun onDestroyView() {
        // Cleared before super; from here on binding throws and only _binding?. is usable.
        _binding = null
        super.onDestroyView()
    }

    /** A file picked by the attachment or photo button: photos and videos go on to review, other files to the pre-send page. */
    val pickFileLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewLifecycleOwner.lifecycleScope.launch { processPickedFile(it) } }
    }

    /** The pre-send page's file and text, sent in that order. */
    val filePreSendLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data?.takeIf { result.resultCode == Activity.RESULT_OK } ?: return@registerForActivityResult
        // Extras missing from the result become empty strings.
        viewLifecycleOwner.lifecycleScope.launch {
            sendFilePreSend(
                data.getStringExtra(FilePreSendActivity.EXTRA_FILE_PATH).orEmpty(),
                data.getStringExtra(FilePreSendActivity.EXTRA_MIME_TYPE).orEmpty(),
                data.getStringExtra(FilePreSendActivity.EXTRA_FILE_NAME).orEmpty(),
                data.getStringExtra(FilePreSendActivity.EXTRA_BODY).orEmpty(),
            )
        }
    }

    /** The reviewed photos and videos and their text, sent in that order. */
    val mediaSelectActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data?.takeIf { result.resultCode == Activity.RESULT_OK } ?: return@registerForActivityResult
        // A missing list becomes an empty one, so nothing is sent as media.
        val media = IntentCompat.getParcelableArrayListExtra(data, MediaSelectionActivity.EXTRA_MEDIA, LocalMedia::class.java).orEmpty()
        viewLifecycleOwner.lifecycleScope.launch {
            // Each item's URI is built from its realPath as a file URI.
            sendSelectedMedia(media.map { SendableMedia(it, Uri.fromFile(File(it.realPath))) }, data.getStringExtra(MediaSelectionActivity.EXTRA_BODY).orEmpty())
        }
    }

    fun setupAttachmentButtons() {
        binding.buttonAttachment.setOnClickListener { pickFileLauncher.launch("*/*") }
        binding.buttonPhoto.setOnClickListener { pickFileLauncher.launch("image/*") }
    }

    /** A file picked or written for sending, before it becomes an attachment. */
    data class AttachmentInfo(
        val filePath: String,
        val fileName: String,
        val mimeType: String,
        val isGif: Boolean = false,
        val isAudioMessage: Boolean = false,
        val localId: String = "",
    )

    /**
     * Fragment-scoped view models for the GIF panel and its favourites.
     */
    val gifPanelViewModel: com.jalnoria.android.chat.gif.GifPanelViewModel by viewModels()
    val favoriteViewModel: com.jalnoria.android.chat.gif.favorite.FavoriteViewModel by viewModels()

    /** Writes [message] as [fileName] into the attachment folder of [attachmentLocalId]; its path. */
    fun createTextFile(attachmentLocalId: String, fileName: String, message: String): String {
        /**
         * mkdirs creates the folder on first use; writeText writes UTF-8 and replaces any file
         * with the same name.
         */
        val file = File(FileUtil.getMessageAttachmentFilePath(attachmentLocalId), fileName)
        file.parentFile?.mkdirs()
        file.writeText(message)
        return file.path
    }

    private companion object {
        /** Texts over 10 MB are refused. */
        const val MAX_TEXT_BYTES = 10 * 1024 * 1024
        /** Texts longer than this go as a text file. */
        const val LONG_TEXT_BYTES = 4 * 1024
        /**
         * The MIME type given to the file a long text is sent as.
         */
        const val LONG_TEXT_MIME_TYPE = "text/x-signal-plain"
        /**
         * The longest the recall wait lasts, in milliseconds (30 s).
         */
        const val RECALL_TIMEOUT_MS = 30_000L
    }
}
