/*
 * Hosts a conversation's message list: a RecyclerView fed by the ChatMessageViewModel it shares
 * with its parent fragment or activity, whose flows are collected only while the view is started.
 * Each new list is diffed by ChatMessageAdapter, and only after the diff lands does the fragment
 * jump to a requested row or keep to the bottom, send read state and update the to-bottom button.
 * A long press builds a MessageActionPopup and, for a shown non-confidential text, a
 * TextSelectionManager with a SelectionMenuSync that keeps the menu in step with the handles and
 * with scrolling; all three are cleared together when the popup closes. The nested sheet shows a
 * view-once text and, on closing, has this fragment delete a received one. Callbacks that can
 * arrive after the view is gone read _binding, which is null then, and return early.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.widget.InsetAwareConstraintLayout
import com.jalnoria.android.messageserialization.db.store.formatBase58Id
import com.jalnoria.android.messageserialization.db.store.getDisplayNameWithoutRemarkForUI
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import android.content.DialogInterface
import android.widget.LinearLayout
import android.widget.ScrollView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalnoria.android.chat.common.LinkTextUtils
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.chat.focus.GroupNotifyPolicy
import com.jalnoria.android.chat.message.isConfidential
import jalnoria.android.messageserialization.model.isAudioMessage
import jalnoria.android.messageserialization.model.isImage
import jalnoria.android.messageserialization.model.isVideo
import com.jalnoria.android.chat.message.getRelevantAttachment
import jalnoria.android.messageserialization.model.isLongText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.jalnoria.android.base.widget.ComposeDialog
import com.jalnoria.android.base.widget.ComposeDialogManager
import kotlin.jvm.internal.Ref
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.data.ChatMessageListUIState
import com.jalnoria.android.chat.databinding.ChatFragmentMessageListBinding
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.pagination.PageLoadTrigger
import com.jalnoria.android.chat.translate.backend.TranslateBackend
import com.jalnoria.android.chat.translate.ui.ChatTranslateListBinder
import com.jalnoria.android.chat.ui.messageaction.MessageAction
import com.jalnoria.android.chat.ui.messageaction.MessageActionConfigBuilder
import com.jalnoria.android.chat.ui.messageaction.MessageActionPopup
import com.jalnoria.android.chat.ui.messageaction.SelectionMenuSync
import com.jalnoria.android.chat.ui.messageaction.TextSelectionManager
import com.jalnoria.android.chat.ui.textpreview.SelectableTextView
import com.jalnoria.android.chat.ui.textpreview.TranslateBottomSheetFragment
import com.jalnoria.android.chat.search.SearchMessageDestination
import jalnoria.android.messageserialization.For
import com.jalnoria.android.chat.widget.AudioMessageManager
import com.jalnoria.android.chat.widget.VoiceMessageView
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.config.GlobalConfigsManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The message list of a conversation: shows the rows of [ChatMessageViewModel], keeps to the
 * bottom while new messages arrive, sends read state when scrolling stops, and opens the action
 * menu on a long press and a quote on a swipe to the right.
 */
@AndroidEntryPoint
class ChatMessageListFragment : Hilt_ChatMessageListFragment() {

    /**
     * Source of the most used reaction emojis and of the server's full reaction list, read each
     * time a menu or the emoji sheet opens.
     */
    @Inject lateinit var globalConfigsManager: GlobalConfigsManager
    /**
     * Decides whether the selection menu offers translate.
     */
    @Inject lateinit var translateBackend: TranslateBackend
    @Inject lateinit var onGoingCallStateManager: OnGoingCallStateManager
    @Inject lateinit var selectChatsUtils: SelectChatsUtils
    @Inject lateinit var urlManager: UrlManager

    /**
     * Scoped to the parent fragment, or to the activity when there is none, so every user of that
     * owner gets the same view model instance; the sheet and the collector objects reach it
     * through this fragment.
     */
    val chatViewModel: ChatMessageViewModel by viewModels({ parentFragment ?: requireActivity() })

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so code that can run late reads _binding instead.
     */
    private var _binding: ChatFragmentMessageListBinding? = null
    val binding: ChatFragmentMessageListBinding get() = _binding!!

    /**
     * Created anew in each onViewCreated; reading it before then throws.
     */
    lateinit var chatMessageAdapter: ChatMessageAdapter
    /**
     * Set while an action popup is open; its onDismiss listener sets it back to null.
     */
    var messageActionCoordinator: MessageActionPopup? = null
    /**
     * Both exist only while a popup is open on a selectable text bubble; the scroll listener
     * reaches them through safe calls, so null simply means no selection.
     */
    var textSelection: TextSelectionManager? = null
    var selectionMenuSync: SelectionMenuSync? = null
    var translateBinder: ChatTranslateListBinder? = null
    /**
     * Built on first use with requireContext, which throws if the fragment is not attached at that
     * moment.
     */
    val messageActionHelper by lazy { MessageActionHelper(requireContext()) }

    /**
     * Set true when the user starts a drag; nothing in this class sets it back to false.
     */
    var userScrolling = false
    var isHapticFeedbackTriggered = false
    var needsCallHeaderScrollCompensation = false
    var wasAtBottomBeforeKeyboardHide = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChatFragmentMessageListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Long presses on rows that are not TextChatMessage return from the lambda and open
        // nothing.
        chatMessageAdapter = ChatMessageAdapter(
            chatViewModel.contactorCache,
            onLongClick = { anchor, message -> showNewMessageActionPopup(message as? TextChatMessage ?: return@ChatMessageAdapter, anchor) },
            onClick = { message ->
                when {
                    // The first matching branch wins: in multi-select mode a tap only toggles
                    // selection. A confidential image has an attachment that is not long text, so
                    // it skips the sheet branch and opens the media preview; a tap on any other
                    // row does nothing.
                    chatViewModel.selectState.value.editModel -> chatViewModel.toggleSelected(message)
                    (message as? TextChatMessage)?.isCombinedForward == true -> ChatForwardMessageActivity.start(requireContext(), message.id)
                    (message as? TextChatMessage)?.let { it.isConfidential && (it.attachment == null || it.attachment?.isLongText() == true) } == true ->
                        ConfidentialTextBottomSheetFragment.newInstance(message as TextChatMessage, this).show(childFragmentManager, ConfidentialTextBottomSheetFragment.TAG)
                    (message as? TextChatMessage)?.let(::getRelevantAttachment)?.let { it.isImage || it.isVideo } == true ->
                        viewLifecycleOwner.lifecycleScope.launch { openMediaPreview(message as TextChatMessage) }
                }
            },
            onReactionsClick = { message -> detailNavigation().push(this, EmojiReactionDestination(chatViewModel.forWhat, message.id)) },
            onQuoteClick = { quote -> viewLifecycleOwner.lifecycleScope.launch { jumpToQuotedMessage(quote) } },
        )
        val recycler = binding.recyclerViewMessage
        // Lays rows out from the bottom, so a short conversation sits against the lower edge
        // rather than the top.
        recycler.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        (binding.root as? InsetAwareConstraintLayout)?.addKeyboardStateListener(MessageListKeyboardStateListener(this))
        recycler.adapter = chatMessageAdapter
        // No item animator, so rows change in place with no animation.
        recycler.itemAnimator = null
        // Swipe gestures on rows come from ChatMessageItemTouchCallback, which is given this
        // fragment and its root view.
        ItemTouchHelper(ChatMessageItemTouchCallback(this, view)).attachToRecyclerView(recycler)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only a drag marks the scroll as the user's; a programmatic scroll alone does not
                // set the flag.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) userScrolling = true
                // Any motion hides the selection menu with reason SCROLL, which the idle branch
                // uses to show it again.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) selectionMenuSync?.hide(SelectionMenuSync.HideReason.SCROLL)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the list stops, the menu comes back and is re-anchored to where the
                    // selected text now sits.
                    selectionMenuSync?.run { show(SelectionMenuSync.HideReason.SCROLL); reanchor() }
                    // Idle work runs in the view's lifecycle scope, so it is cancelled if the view
                    // is destroyed first.
                    viewLifecycleOwner.lifecycleScope.launch { ChatMessageListScrollIdleHandler(this@ChatMessageListFragment).handleScrollIdle() }
                }
                // Updated on every state change as well as on every scroll step below.
                updateBottomFloatingButton()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Runs on each scroll step: the mention count rescans all rows above the first
                // visible one, and the selection handles follow the moving text.
                updateMentionBadge()
                updateBottomFloatingButton()
                textSelection?.placeHandles()
            }
        })
        // tryEmit rather than emit, since a click listener is not a coroutine; the
        // scroll-to-bottom collector below does the actual scrolling.
        binding.cvToBottom.setOnClickListener { chatViewModel.scrollToBottomEvent.tryEmit(Unit) }
        // The saved playback speed, if any, is applied to the shared AudioMessageManager when the
        // view is created.
        chatViewModel.userManager.userData?.voicePlaybackSpeed?.let { AudioMessageManager.speed = it }
        viewLifecycleOwner.lifecycleScope.launch {
            // Every collector starts when the view reaches STARTED and is cancelled when it drops
            // below, then restarted on return; while stopped no list updates reach the adapter.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { chatViewModel.listState.collect(ChatMessageListStateCollector(this@ChatMessageListFragment)) }
                // A contact cache refresh rebinds every row so they re-read the cache; no diff is
                // involved.
                launch { chatViewModel.contactorCacheRefreshed.collect { chatMessageAdapter.notifyItemRangeChanged(0, chatMessageAdapter.itemCount) } }
                launch { AudioMessageManager.audioObserver.collect(AudioObserverCollector(this@ChatMessageListFragment)) }
                launch { AudioMessageManager.speedObserver.collect(SpeedObserverCollector(this@ChatMessageListFragment)) }
                // A fresh BooleanRef on each restart, so that collector's flag starts false every
                // time.
                launch { chatViewModel.selectState.collect(SelectMessagesEditModeCollector(this@ChatMessageListFragment, Ref.BooleanRef())) }
                launch { chatViewModel.speechToText.collect(SpeechToTextCollector(this@ChatMessageListFragment, view)) }
                launch { chatViewModel.scrollToBottomEvent.collect(ChatMessageListScrollToBottomCollector(this@ChatMessageListFragment, view)) }
            }
        }
    }

    fun handleChatMessageListState(state: ChatMessageListUIState) {
        // Measured before submitting, because once the new rows are laid in the list may no longer
        // be at the bottom; it decides whether to follow new messages.
        val wasAtBottom = isAtBottom()
        // The callback runs only once the diff is committed, so the indexes used below match the
        // new list.
        chatMessageAdapter.submitList(state.messages) {
            val binding = _binding ?: return@submitList // a diff that lands after the view is closed
            // -1 when no jump is asked or the id is not among the loaded rows; in that case the
            // bottom rules below apply instead.
            val jumpIndex = state.jumpToMessageId?.let { id -> state.messages.indexOfFirst { it.id == id } } ?: -1
            when {
                // A found jump target takes precedence over staying at the bottom.
                jumpIndex >= 0 -> binding.recyclerViewMessage.scrollToPosition(jumpIndex)
                state.scrollToBottom || wasAtBottom -> scrollToBottom()
            }
            sendReadOnceRowsShown()
            updateBottomFloatingButton()
        }
    }

    /**
     * canScrollVertically(1) is false once nothing lies below; with no view the call yields null
     * and null != true is true, so a closed view counts as at bottom.
     */
    fun isAtBottom(): Boolean = _binding?.recyclerViewMessage?.canScrollVertically(1) != true

    /** Whether the newest row is fully on screen. */
    fun isAtBottom(layoutManager: LinearLayoutManager): Boolean =
        layoutManager.findLastCompletelyVisibleItemPosition() >= chatMessageAdapter.itemCount - 1

    fun scrollToBottom() {
        val count = chatMessageAdapter.itemCount
        // Guarded so an empty list never scrolls to position -1.
        if (count > 0) binding.recyclerViewMessage.scrollToPosition(count - 1)
    }

    fun updateBottomFloatingButton() {
        // Hidden at the bottom; with no view it does nothing.
        _binding?.cvToBottom?.isVisible = !isAtBottom()
    }

    /** The "@" badge shows, with how many, while messages that mention this account lie above the rows on screen; a tap jumps to the first. */
    fun updateMentionBadge() {
        val binding = _binding ?: return
        // findFirstVisibleItemPosition returns -1 when no row is visible; coerceAtLeast(0) then
        // takes no rows and the badge hides.
        val firstShown = (binding.recyclerViewMessage.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        val myId = globalServices.myId
        // Only others' messages above the first visible row that mention this account or everyone
        // count. With the first visible row at 10 and such mentions at 2 and 7, the badge shows 2
        // and a tap jumps to the message at 2.
        val mentions = chatMessageAdapter.currentList.take(firstShown.coerceAtLeast(0)).filter { message ->
            (message as? TextChatMessage)?.takeUnless { it.isMine }?.mentions.orEmpty().any { it.uid == myId || it.uid == GroupNotifyPolicy.MENTIONS_ALL_UID }
        }
        val mention = mentions.firstOrNull()
        listOf(binding.cvAt, binding.tvAtCount, binding.tvAtCountText).forEach { it.isVisible = mention != null }
        binding.tvAtCountText.text = mentions.size.toString()
        // The listener is replaced on each call with the current first mention; with none, a tap
        // does nothing.
        binding.cvAt.setOnClickListener { mention?.let { viewLifecycleOwner.lifecycleScope.launch { jumpToFirstMention(it.timeStamp) } } }
    }

    /** Near the top of the list, the page before the oldest row is loaded. */
    suspend fun checkAndLoadMessages(trigger: PageLoadTrigger) {
        val manager = _binding?.recyclerViewMessage?.layoutManager as? LinearLayoutManager ?: return
        // With PRELOAD_ROWS at 5, a visible first row at index 0 to 5 requests the older page; at
        // index 6 nothing is loaded.
        if (manager.findFirstVisibleItemPosition() <= PRELOAD_ROWS) chatViewModel.loadOlder()
    }

    /** Sends read state once the list shows rows: now if it is laid out, else after the layout that puts them on screen. */
    private fun sendReadOnceRowsShown() {
        val list = binding.recyclerViewMessage
        // An empty list has nothing to mark read.
        if (chatMessageAdapter.itemCount == 0) return
        // Laid out with no layout pending means visible positions are current, so read state goes
        // out now.
        if (list.isLaidOut && !list.isLayoutRequested) return sendAndUpdateMessageRead()
        // Otherwise waits for a layout; the listener stays until a layout shows a row, then
        // removes itself so read state is sent once.
        list.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
                // Layouts that still show no row are skipped and the listener keeps waiting.
                if ((list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() < 0) return
                list.removeOnLayoutChangeListener(this)
                sendAndUpdateMessageRead()
            }
        })
    }

    /** Sends read state up to the newest row on screen. */
    fun sendAndUpdateMessageRead() {
        val manager = _binding?.recyclerViewMessage?.layoutManager as? LinearLayoutManager ?: return
        // findLastVisibleItemPosition counts a partly shown row, so a bubble cut by the bottom
        // edge is marked read too.
        val last = manager.findLastVisibleItemPosition().takeIf { it >= 0 } ?: return
        val message = chatMessageAdapter.currentList.getOrNull(last) ?: return
        chatViewModel.sendReadUpTo(message)
    }

    /** Confidential rows that were on screen are placeholders for a single view; nothing is kept here. */
    fun checkAndRecordConfidentialPlaceholders() = Unit

    /** Shows the speed button beside the voice message playing now (and its play state), hides it otherwise. */
    fun updateVoiceSpeedButtonVisibility(message: TextChatMessage, visible: Boolean) {
        val position = chatMessageAdapter.currentList.indexOfFirst { it.id == message.id }
        // Only a row currently bound to a view holder is updated; an off-screen row has none and
        // the method returns.
        val row = _binding?.recyclerViewMessage?.findViewHolderForAdapterPosition(position)?.itemView ?: return
        row.findViewById<VoiceMessageView>(R.id.voice_message_view)?.setAudioMessage(message)
        val speedButton = row.findViewById<TextView>(R.id.tv_voice_speed) ?: return
        speedButton.isVisible = visible
        // The label comes from AudioMessageManager.speed as this method runs.
        speedButton.text = "${AudioMessageManager.speed}x"
        speedButton.setOnClickListener {
            // A tap advances the shared speed, saves it to the user data and applies it to
            // AudioMessageManager.
            val next = AudioMessageManager.nextSpeed()
            chatViewModel.userManager.update { voicePlaybackSpeed = next }
            AudioMessageManager.speed = next
        }
    }

    fun notifyItemChangedAndAnchorBottom(position: Int) {
        // Bottom state is taken before the change, since a row that grows would leave the list
        // just short of the bottom; it then scrolls back down.
        val atBottom = isAtBottom()
        chatMessageAdapter.notifyItemChanged(position)
        if (atBottom) scrollToBottom()
    }

    fun refreshBackEnabled() = Unit

    /** Long press: the action menu of the bubble, with the most used reactions. */
    fun showNewMessageActionPopup(message: TextChatMessage, anchor: View) {
        // Any open menu is dismissed first, so only one is shown at a time.
        messageActionCoordinator?.dismiss()
        // Hosted in the activity's content view so the menu can draw over the list and beyond it.
        val root = requireActivity().findViewById<ViewGroup>(android.R.id.content)
        // Everyone gets quote through save-to-note; own messages add recall and more info, resend
        // only after a failed send, and voice-to-text for audio. An own failed voice message gets
        // all nine.
        val actions = buildList {
            add(MessageAction.quote())
            add(MessageAction.copy())
            add(MessageAction.forward())
            add(MessageAction.multiSelect())
            add(MessageAction.saveToNote())
            if (message.isMine) add(MessageAction.recall())
            if (message.isMine && message.sendType == SendType.SentFailed.rawValue) add(MessageAction.resend())
            if (message.isMine) add(MessageAction.moreInfo())
            if (message.attachment?.isAudioMessage == true) add(MessageAction.voice2Text())
        }
        // Built fresh on each press, so the menu reflects the current most used emojis.
        val config = MessageActionConfigBuilder.Config(globalConfigsManager.mostUseEmojis, emptySet(), true, actions)
        messageActionCoordinator = MessageActionPopup(root, binding.recyclerViewMessage, anchor, message.isMine, config, object : MessageActionPopup.Listener {
            override fun onActionClick(action: MessageAction) = onMessageAction(action, message)
            override fun onSelectionActionClick(action: MessageAction) = onSelectionAction(action, message)
            override fun onReactionClick(emoji: String, isMoreEmoji: Boolean) {
                chatViewModel.emojiReaction(EmojiReactionEvent(message, emoji, false, 0L, EmojiReactionFrom.CHAT_LIST))
            }
            override fun onMoreEmojiClick() = showMoreEmojis(message)
            override fun onDismiss() {
                // Clearing all three here keeps the scroll listener and later calls from touching
                // a closed menu's selection.
                messageActionCoordinator = null
                textSelection?.stop()
                textSelection = null
                selectionMenuSync = null
            }
        }).also { it.show() }
        // Started after show, because it reads the popup's touchLayer; without a layer it does
        // nothing.
        startTextSelection(message, anchor)
    }

    /**
     * A text bubble's menu comes with its whole text selected and two handles; once a handle is dragged, the menu
     * offers the selection's actions, anchored to its rows, and hides while a handle is dragged or the list scrolls.
     */
    private fun startTextSelection(message: TextChatMessage, anchor: View) {
        val layer = messageActionCoordinator?.touchLayer ?: return
        // Only a shown SelectableTextView of a non-confidential message gets handles; otherwise
        // the menu opens without selection.
        val textView = (anchor.findViewById<View>(R.id.textView) as? SelectableTextView)?.takeIf { it.isShown && !message.isConfidential } ?: return
        val selection = TextSelectionManager(textView).also { textSelection = it }
        val sync = SelectionMenuSync({ messageActionCoordinator }, { textSelection }).also { selectionMenuSync = it }
        // Every drag callback goes to sync, but the start is intercepted to switch the menu into
        // selection mode first, so sync handles the drag with selectionActions already shown.
        selection.dragCallback = object : TextSelectionManager.HandleDragCallback by sync.dragCallback {
            override fun onHandleDragStarted(isStart: Boolean) {
                messageActionCoordinator?.setSelectionMode(selectionActions())
                sync.dragCallback.onHandleDragStarted(isStart)
            }
        }
        // Each selection change re-anchors the menu to the selected rows.
        selection.onSelectionChanged = sync::reanchor
        selection.start(layer)
    }

    /** The actions on selected words: copy, select all, translate (where this device translates) and search. */
    private fun selectionActions(): List<MessageAction> = buildList {
        add(MessageAction.copy())
        add(MessageAction.selectAll())
        // Translate is offered only where the backend reports support.
        if (translateBackend.isSupported()) add(MessageAction.translate())
        add(MessageAction.search())
    }

    private fun onSelectionAction(action: MessageAction, message: TextChatMessage) {
        val selection = textSelection ?: return
        // Select all keeps the menu open and just widens the selection.
        if (action.type == MessageAction.Type.SELECT_ALL) return selection.selectAll()
        // Read before dismiss, because the menu's onDismiss stops the selection and sets it to
        // null.
        val selected = selection.selectedText
        messageActionCoordinator?.dismiss()
        when (action.type) {
            MessageAction.Type.COPY -> viewLifecycleOwner.lifecycleScope.launch { copyMessageAndNotify(message, selected) }
            MessageAction.Type.TRANSLATE -> TranslateBottomSheetFragment.newInstance(selected).show(childFragmentManager, TranslateBottomSheetFragment.TAG)
            // Search is scoped to this conversation, flagged as a group or not.
            MessageAction.Type.SEARCH -> detailNavigation().push(this, SearchMessageDestination(chatViewModel.forWhat.id, chatViewModel.forWhat is For.Group, selected))
            else -> Unit
        }
    }

    /** All reaction emojis for [message] in a sheet: the most used, then the others the server offers. */
    fun showMoreEmojis(message: TextChatMessage) {
        // The adapters get the holder before the dialog exists; element is filled only after
        // showBottomDialog returns, so they must read it later, not when built.
        val dialog = Ref.ObjectRef<ComposeDialog?>()
        val mostUse = globalConfigsManager.mostUseEmojis
        // Server emojis minus the most used: with server list a, b, c, d and most used b, the
        // second grid shows a, c, d.
        val others = globalConfigsManager.newGlobalConfigs?.data?.emojiReaction.orEmpty().filter { it !in mostUse }
        dialog.element = ComposeDialogManager.showBottomDialog(requireContext(), R.layout.layout_more_emoji_dialog) { sheet ->
            sheet.findViewById<RecyclerView>(R.id.rv_most_use).apply {
                // Both grids use seven columns (EMOJI_COLUMNS).
                layoutManager = GridLayoutManager(context, EMOJI_COLUMNS)
                adapter = MostUseEmojisAdapter(message, this@ChatMessageListFragment, dialog).also { it.submitList(mostUse) }
            }
            sheet.findViewById<RecyclerView>(R.id.rv_other).apply {
                layoutManager = GridLayoutManager(context, EMOJI_COLUMNS)
                adapter = OthersEmojisAdapter(message, this@ChatMessageListFragment, dialog).also { it.submitList(others) }
            }
        }
    }

    private fun onMessageAction(action: MessageAction, message: TextChatMessage) {
        when (action.type) {
            MessageAction.Type.QUOTE -> chatViewModel.quoteMessage(message)
            MessageAction.Type.COPY -> viewLifecycleOwner.lifecycleScope.launch { copyMessageAndNotify(message) }
            // Forward and save to note share one flow; the Boolean is false for forward and true
            // for save to note.
            MessageAction.Type.FORWARD -> chatViewModel.forwardMessage.tryEmit(message to false)
            MessageAction.Type.SAVE_TO_NOTE -> chatViewModel.forwardMessage.tryEmit(message to true)
            // Enters multi-select mode with the pressed message already selected.
            MessageAction.Type.MULTI_SELECT -> chatViewModel.selectModel(true).also { chatViewModel.toggleSelected(message) }
            MessageAction.Type.RECALL -> chatViewModel.recallMessage.tryEmit(message)
            MessageAction.Type.RESEND -> chatViewModel.resendMessage.tryEmit(message)
            MessageAction.Type.MORE_INFO -> MessageDetailActivity.start(requireContext(), message.id)
            MessageAction.Type.VOICE2TEXT -> viewLifecycleOwner.lifecycleScope.launch { SpeechToTextAction(message, chatViewModel, requireContext()).execute() }
            else -> Unit
        }
    }

    /** A received view-once message is deleted once viewed, its sender is told, and the list and the chat's row show it gone. */
    fun deleteConfidentialMessage(message: ChatMessage) {
        // The receipt is queued with trySend before the deletion coroutine starts.
        chatViewModel.readReceipt.trySend(message)
        // The fragment's scope, not the view's, so the deletion still finishes if the view is
        // destroyed first; it is cancelled only with the fragment.
        lifecycleScope.launch {
            // Deletion and preview refresh run on the IO dispatcher; the reload then runs back on
            // the main thread without moving the scroll position.
            withContext(Dispatchers.IO) {
                deleteConfidentialPlaceholder(message.timeStamp)
                chatViewModel.dbMessageStore.refreshRoomPreview(chatViewModel.forWhat.id)
            }
            chatViewModel.reload(scrollToBottom = false, jumpTo = null)
        }
    }

    /** A confidential (view-once) text, shown once in a sheet; when the sheet closes, a received one is deleted. */
    class ConfidentialTextBottomSheetFragment : BottomSheetDialogFragment() {
        /**
         * Plain fields filled by newInstance, not arguments; the sheet keeps the list fragment
         * referenced while it lives.
         */
        private var message: TextChatMessage? = null
        private var listFragment: ChatMessageListFragment? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.chat_layout_confidential_text_dialog, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val message = message
            val list = listFragment
            // Recreated from saved state, the sheet has no message to show.
            if (message == null || list == null) return dismissAllowingStateLoss()
            val textView = view.findViewById<TextView>(R.id.textView)
            val llConfidential = view.findViewById<LinearLayout>(R.id.ll_confidential)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            val scrollView = view.findViewById<ScrollView>(R.id.sv_confidential)
            // A long text is loaded asynchronously from its attachment; a short one is shown at
            // once from the message body.
            val longText = message.attachment?.takeIf { it.isLongText() }
            if (longText != null) {
                viewLifecycleOwner.lifecycleScope.launch {
                    loadAndRenderConfidentialText(longText, message.id, context?.applicationContext, textView, llConfidential, tvTitle, list, scrollView, message)
                }
            } else {
                // A message with no body shows an empty string.
                renderConfidentialText(this, textView, llConfidential, tvTitle, list, scrollView, message, message.message?.toString().orEmpty())
            }
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            val message = message ?: return
            // Any dismissal, including a swipe down, deletes a received message; own confidential
            // messages are kept, and a sheet recreated with no message returns here.
            if (!message.isMine) listFragment?.deleteConfidentialMessage(message)
        }

        companion object {
            const val TAG = "ConfidentialTextSheet"

            fun newInstance(message: TextChatMessage, listFragment: ChatMessageListFragment) =
                ConfidentialTextBottomSheetFragment().also { it.message = message; it.listFragment = listFragment }

            /** Shows [text] (markdown, links and mentions) under its sender's name, from its top. */
            fun renderConfidentialText(
                sheet: ConfidentialTextBottomSheetFragment,
                textView: TextView,
                llConfidential: LinearLayout,
                tvTitle: TextView,
                chatFragment: ChatMessageListFragment,
                scrollView: ScrollView,
                currentMessage: TextChatMessage,
                text: String,
            ) {
                // The sheet may have been dismissed while a long text loaded; then nothing is
                // rendered.
                if (!sheet.isAdded) return
                // Falls back to the author's formatted id when the contact is not in the cache.
                tvTitle.text = chatFragment.chatViewModel.contactorCache.getContactor(currentMessage.authorId)?.getDisplayNameWithoutRemarkForUI() ?: formatBase58Id(currentMessage.authorId)
                LinkTextUtils.setMarkdownToTextview(textView.context, text, textView, currentMessage.mentions)
                llConfidential.isVisible = true
                scrollView.scrollTo(0, 0)
            }
        }
    }

    override fun onDestroyView() {
        // The menu is dismissed first, clearing any selection, and audio stops before the binding
        // is dropped.
        messageActionCoordinator?.dismiss()
        AudioMessageManager.stop()
        _binding = null
        super.onDestroyView()
    }

    /**
     * A combined forward (a forwarded chat history): more than one forwarded message, a nested
     * history, or one forward the bubble shows only as its summary (neither its text nor its file).
     */
    private val TextChatMessage.isCombinedForward: Boolean
        get() {
            val forwards = forwardContext?.forwards.orEmpty()
            // No forwards gives false and two or more give true; for exactly one, the checks below
            // apply.
            val single = forwards.singleOrNull() ?: return forwards.isNotEmpty()
            // One forward with nested forwards is combined; so is one with no attachments whose
            // text differs from the message's own text. One whose text equals the message body is
            // not.
            return !single.forwards.isNullOrEmpty() || (single.attachments.isNullOrEmpty() && single.text != message?.toString())
        }

    private companion object {
        /**
         * Index limit for preloading older messages in checkAndLoadMessages.
         */
        const val PRELOAD_ROWS = 5
        const val EMOJI_COLUMNS = 7
    }
}
