/*
 * Shows the Chats tab list and keeps it current while the view is at least started. observeRows
 * combines the activity-scoped ViewModel's loaded snapshots, the ongoing calls and a minute tick.
 * It assembles rows off the main thread with ChatListAssembler and submits them to the adapter.
 * Row actions go to ChatListRowActions. Taps open conversations through the application's
 * ConversationOpener, and the folded row opens the host activity's folded-groups layer. The
 * dual-pane selection can arrive before the view exists, so it is kept in a field and seeded into
 * the adapter when the adapter is built.
 */
package com.jalnoria.android.chat.recent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.base.utils.pane.ConversationOpener
import com.jalnoria.android.base.utils.pane.ConversationTarget
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.chat.databinding.ChatFragmentRecentChatBinding
import com.jalnoria.android.chat.focus.invalid.bindFocusStatusStrip
import com.jalnoria.android.chat.focus.FocusActionLauncher
import com.jalnoria.android.chat.focus.invalid.FocusInvalidController
import com.jalnoria.android.chat.invite.InviteUtils
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.websocket.WebSocketManager
import com.jalnoria.android.dualpane.ListPaneLayer
import com.jalnoria.android.dualpane.ListPaneLayerRoot
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The home "Chats" tab: every conversation, newest first, with calls, pins, drafts and folded groups. */
@AndroidEntryPoint
class RecentChatFragment : Hilt_RecentChatFragment(), DualPaneSelectionListener {

    @Inject lateinit var userManager: UserManager
    @Inject lateinit var globalConfigsManager: GlobalConfigsManager
    @Inject lateinit var inviteUtils: InviteUtils
    @Inject lateinit var messageNotificationUtil: MessageNotificationUtil
    @Inject lateinit var webSocketManager: WebSocketManager
    @Inject lateinit var dbRoomStore: DBRoomStore
    /**
     * CallDataManager is created only when observeRows first asks for its calling list.
     */
    @Inject lateinit var callDataManagerLazy: Lazy<CallDataManager>
    @Inject lateinit var proxyConfigProvider: ProxyConfigProvider
    @Inject lateinit var urlManager: UrlManager
    @Inject lateinit var focusActionLauncher: FocusActionLauncher
    @Inject lateinit var focusInvalidController: FocusInvalidController

    /**
     * Scoped to the activity, so other list pages of the same activity share its snapshots through
     * ChatListSourceProvider.
     */
    private val viewModel: RecentChatViewModel by activityViewModels()

    private var _binding: ChatFragmentRecentChatBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * The last selection received from the dual pane, kept for an adapter built later.
     */
    private var selectedId: String? = null

    /**
     * Built on first use, since requireActivity needs an attached fragment.
     */
    private val rowActions by lazy {
        ChatListRowActions(requireActivity(), viewModel, focusActionLauncher, getGlobalServices().myId)
    }

    /**
     * Built on its first access in onViewCreated and kept for the fragment's lifetime, across view
     * recreation; apply seeds it with any selection received earlier.
     */
    private val adapter by lazy {
        object : RecentChatAdapter(requireActivity()) {
            override fun onItemClicked(roomViewData: RoomViewData, position: Int) = openConversation(roomViewData)

            override fun onItemLongClicked(view: View, roomViewData: RoomViewData, pos: Int, touchX: Int, touchY: Int) {
                // Rows with an ongoing call get no long-press menu.
                if (roomViewData.hasOngoingCall) return
                rowActions.showItemActions(view, roomViewData, touchX, touchY)
            }

            override fun onReadToggle(roomViewData: RoomViewData) = rowActions.toggleRead(roomViewData)
            override fun onPinToggle(roomViewData: RoomViewData) = rowActions.togglePin(roomViewData)
            override fun onDeleteRequested(roomViewData: RoomViewData) = rowActions.confirmDelete(roomViewData)
            override fun onFocusToggle(roomViewData: RoomViewData) = rowActions.toggleFocus(roomViewData)

            /**
             * Does nothing if the activity has no list layer.
             */
            override fun onFoldedGroupsClicked() {
                (activity as? ListPaneLayer.Owner)?.listLayer?.open(ListPaneLayerRoot.FOLDED_GROUPS)
            }

            override fun onFoldedGroupsLongClicked(view: View, touchX: Int, touchY: Int) = rowActions.showFoldedGroupsActions(view, touchX, touchY)
        }.apply { setSelectedId(selectedId) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChatFragmentRecentChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerViewRecentMessage.layoutManager = LinearLayoutManager(requireContext())
        // With no item animator, list submissions and the minute rebind update rows without change
        // animations.
        binding.recyclerViewRecentMessage.itemAnimator = null
        binding.recyclerViewRecentMessage.adapter = adapter
        binding.recyclerViewRecentMessage.addItemDecoration(ChatListDividerDecoration(requireContext()))
        // Tapping the strip opens the notification settings.
        binding.focusStatusStrip.bindFocusStatusStrip(focusInvalidController) { focusActionLauncher.openNotificationSettings(requireActivity()) }
        observeRows()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each double-tap emission jumps to the next unread row; collection stops while
                // the view is below STARTED.
                RecentChatUtil.chatDoubleTab.collect { scrollToNextUnread() }
            }
        }
    }

    /** Scrolls to the first unread row below the top one shown, or back to the first unread row. */
    private fun scrollToNextUnread() {
        val rows = adapter.currentList
        // Collects the indices of unread rows. A folded row also counts when it has only a manual
        // unread mark.
        val unread = rows.indices.filter { i ->
            when (val row = rows[i]) {
                is ListItem.ChatItem -> row.data.displayUnreadNum > 0
                is ListItem.FocusChat -> row.data.displayUnreadNum > 0
                is ListItem.FoldedGroups -> row.summary.unreadMessageNum > 0 || row.summary.anyManualUnread
            }
        }
        val layoutManager = binding.recyclerViewRecentMessage.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        // Example: with unread rows at 2, 8 and 15 and row 8 at the top, the list goes to 15; with
        // 15 at the top it wraps to 2; with no unread rows it goes to 0.
        val target = unread.firstOrNull { it > first } ?: unread.firstOrNull() ?: 0
        // An offset of 0 places the target row at the top of the list.
        layoutManager.scrollToPositionWithOffset(target, 0)
    }

    private fun observeRows() {
        // Carried from one assembly to the next: each assembly takes the previous cache and
        // returns a new one. It starts empty each time the view is created.
        var instantCallCache: Map<String, RoomViewData> = emptyMap()
        // Read once per view from resources rather than on every assembly.
        val defaultCallName = getString(com.jalnoria.android.call.R.string.call_instant_call_title_default)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine waits until every source has emitted once, so nothing is shown before a
                // loaded snapshot, a calling list and a tick have all arrived; after that, any new
                // value reruns the assembly with the latest of the others.
                combine(viewModel.snapshots.filter { it.isLoaded }, callDataManagerLazy.get().callingList, minuteTicker()) { snapshot, calls, now ->
                    Triple(snapshot, calls, now)
                }.collect { (snapshot, calls, now) ->
                    val input = ChatListInput(
                        rooms = snapshot.rooms,
                        callingList = calls,
                        instantCallCache = instantCallCache,
                        instantCallDefaultName = defaultCallName,
                        myId = getGlobalServices().myId,
                        now = now,
                        focus = snapshot.focus,
                        synthesizedFocusRoom = snapshot.synthesizedFocusRoom,
                        deletedFocusGids = snapshot.deletedFocusGids,
                    )
                    // Assembly runs on the Default dispatcher; the code that follows runs back in
                    // lifecycleScope's main-thread context.
                    val assembly = withContext(Dispatchers.Default) { ChatListAssembler.assemble(input) }
                    // Stored before the next emission so the following assembly builds on this
                    // result.
                    instantCallCache = assembly.instantCallCache
                    // submitList diffs against the current rows; rebindOnNewMinute then rebinds
                    // every row only when the minute has changed.
                    adapter.submitList(assembly.rows)
                    adapter.rebindOnNewMinute(now)
                }
            }
        }
    }

    private fun openConversation(data: RoomViewData) {
        // Any type other than Group opens as a one-on-one conversation. Nothing opens if the
        // application is not a ConversationOpener.
        val kind = if (data.type == RoomViewData.Type.Group) ConversationTarget.Kind.GROUP else ConversationTarget.Kind.ONE_ON_ONE
        (requireContext().applicationContext as? ConversationOpener)?.openConversation(requireActivity(), ConversationTarget(kind, data.roomId))
    }

    override fun updateDualPaneSelection(selectedId: String?) {
        this.selectedId = selectedId
        // Without a view, only the field changes; the adapter takes the value from it when it is
        // first built.
        if (view != null) adapter.setSelectedId(selectedId)
    }

    override fun onDestroyView() {
        // Detaching lets the kept adapter drop its link to this RecyclerView; the binding is
        // cleared before super.onDestroyView.
        binding.recyclerViewRecentMessage.adapter = null
        _binding = null
        super.onDestroyView()
    }
}
