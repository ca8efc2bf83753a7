/*
 * Shows the rooms that ChatListAssembler places in its folded bucket, as a RecyclerView under a
 * Compose title bar on the detail pane. Once the view exists, it combines the loaded chat list
 * source, the calling list and a minute ticker, assembles the list off the main thread and submits
 * the folded rows to the adapter. Taps open the group chat, while long presses and the read, pin,
 * delete and focus toggles go to a lazily built ChatListRowActions. From onCreate, it also watches
 * the effective focus state and pops itself from detail navigation once focus is off or folding is
 * disabled.
 */
package com.jalnoria.android.chat.recent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.FocusActionLauncher
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.chat.group.GroupChatContentActivity
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter

@AndroidEntryPoint
class FoldedGroupsFragment : Hilt_FoldedGroupsFragment(), DualPaneSelectionListener {

    companion object {
        fun newInstance(): FoldedGroupsFragment = FoldedGroupsFragment()
    }

    /**
     * Lazy defers building CallDataManager until observeRows first calls get().
     */
    @Inject lateinit var callDataManager: Lazy<CallDataManager>

    @Inject lateinit var chatListSourceProvider: ChatListSourceProvider

    @Inject lateinit var focusRepository: GroupFocusRepository

    @Inject lateinit var focusActionLauncher: FocusActionLauncher

    /**
     * Scoped to the activity, so this fragment gets the activity's RecentChatViewModel instance
     * instead of one of its own.
     */
    private val viewModel: RecentChatViewModel by viewModels({ requireActivity() })

    /**
     * Holds the latest dual-pane selection so that a selection set before the adapter exists is
     * still applied when the adapter is created.
     */
    private var selectedId: String? = null

    /**
     * Kept as a separate Lazy handle so onDestroyView can check isInitialized and avoid building
     * the actions just to dismiss a popup.
     */
    private val rowActionsDelegate = lazy {
        ChatListRowActions(requireActivity(), viewModel, focusActionLauncher, getGlobalServices().myId)
    }

    private val rowActions by rowActionsDelegate

    /**
     * Created on first access, normally in the RecyclerView factory, and it starts with whatever
     * selectedId holds at that moment.
     */
    private val adapter by lazy {
        object : RecentChatAdapter(requireActivity()) {
            override fun onItemClicked(
                roomViewData: RoomViewData,
                position: Int,
            ) {
                GroupChatContentActivity.startActivity(requireActivity(), roomViewData.roomId)
            }

            override fun onItemLongClicked(
                view: View,
                roomViewData: RoomViewData,
                pos: Int,
                touchX: Int,
                touchY: Int,
            ) {
                // Rows with an ongoing call open no action menu on long press.
                if (roomViewData.hasOngoingCall) return
                rowActions.showItemActions(view, roomViewData, touchX, touchY)
            }

            override fun onReadToggle(roomViewData: RoomViewData) {
                rowActions.toggleRead(roomViewData)
            }

            override fun onPinToggle(roomViewData: RoomViewData) {
                rowActions.togglePin(roomViewData)
            }

            override fun onDeleteRequested(roomViewData: RoomViewData) {
                rowActions.confirmDelete(roomViewData)
            }

            override fun onFocusToggle(roomViewData: RoomViewData) {
                rowActions.toggleFocus(roomViewData)
            }
        }.apply {
            setSelectedId(selectedId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        closeWhenFoldingEnds()
    }

    private fun closeWhenFoldingEnds() {
        // Runs in the fragment's lifecycleScope rather than the view's, so it keeps running across
        // view recreation until the fragment itself is destroyed.
        lifecycleScope.launch {
            // Suspends until the lifecycle reaches STARTED, so focus is loaded and the pop is
            // requested only on a started fragment.
            lifecycle.withStarted { }
            focusRepository.ensureLoaded()
            // The effective state can keep emitting after the first close condition, for example
            // active=false followed by foldOthers=false. This flag makes the pop happen once, and
            // isAdded skips it for a detached fragment.
            var popped = false
            // Leave the folded layer once focus is off or folding is disabled.
            focusRepository.effective.collect { state ->
                if (!popped && (!state.active || !state.foldOthers) && isAdded) {
                    popped = true
                    L.i { "[ChatList] folded_layer_close active=${state.active} fold=${state.foldOthers}" }
                    detailNavigation().pop(this@FoldedGroupsFragment)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view tree's lifecycle is destroyed, which ties it to
        // the fragment's view and not to the fragment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = getString(R.string.focus_list_folded_screen_title)
        // Gives accessibility services a pane title to announce when this page appears.
        ViewCompat.setAccessibilityPaneTitle(view, title)
        (view as ComposeView).setContent {
            JalnoriaTheme {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(JalnoriaTheme.colors.background)
                        .detailPageInsets(containerPadsBottom()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The back button is shown only when DualPaneUtils reports one for this
                    // fragment. Its onBack action uses the same pop as the focus-driven close.
                    val showsDetailBackButton = DualPaneUtils.showsDetailBackButton(this@FoldedGroupsFragment)
                    TitleBar(
                        title = title,
                        showBackButton = showsDetailBackButton,
                        onBack = {
                            detailNavigation().pop(this@FoldedGroupsFragment)
                        },
                    )

                    AndroidView(
                        factory = { ctx ->
                            RecyclerView(ctx).apply {
                                layoutManager = LinearLayoutManager(ctx)
                                itemAnimator = null
                                // The first composition creates the fragment's lazy adapter here.
                                // The same instance is reused if the view is recreated.
                                adapter = this@FoldedGroupsFragment.adapter
                                addItemDecoration(ChatListDividerDecoration(ctx))
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
        observeRows()
    }

    private fun observeRows() {
        // Same assembly as the parent list, but only the folded bucket is shown.
        val source = chatListSourceProvider.chatListSource(requireActivity())
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts on return, so
            // combine starts over and waits for fresh values.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine emits only after all three flows have produced a value, and the source
                // counts only once a snapshot is loaded. After that, an emission from any flow
                // rebuilds the whole list, including each minute tick.
                combine(source.filter { it.isLoaded }, callDataManager.get().callingList, minuteTicker()) { snapshot, calls, now ->
                    Triple(snapshot, calls, now)
                }.collect { (snapshot, calls, now) ->
                    val input = ChatListInput(
                        rooms = snapshot.rooms,
                        callingList = calls,
                        instantCallCache = emptyMap(),
                        instantCallDefaultName = getString(com.jalnoria.android.call.R.string.call_instant_call_title_default),
                        myId = getGlobalServices().myId,
                        now = now,
                        focus = snapshot.focus,
                        synthesizedFocusRoom = snapshot.synthesizedFocusRoom,
                        deletedFocusGids = snapshot.deletedFocusGids,
                    )
                    // Assembly runs on Dispatchers.Default. Collection resumes on the scope's
                    // dispatcher before submitList and the rebind touch the adapter.
                    val folded = withContext(Dispatchers.Default) {
                        ChatListAssembler.assemble(input).folded
                    }
                    // Only the folded bucket of the assembled result is shown. Each room is
                    // wrapped as a ListItem.ChatItem.
                    adapter.submitList(folded.map { ListItem.ChatItem(it) })
                    // Passes the ticker value to the adapter on every emission, even when the
                    // submitted list has not changed.
                    adapter.rebindOnNewMinute(now)
                }
            }
        }
    }

    override fun updateDualPaneSelection(selectedId: String?) {
        this.selectedId = selectedId
        // Without a view, only the field is updated. The adapter reads it when it is first
        // created.
        if (view != null) {
            adapter.setSelectedId(selectedId)
        }
    }

    override fun onDestroyView() {
        // Dismisses any open row popup before the view goes away, but only if the row actions were
        // ever created.
        if (rowActionsDelegate.isInitialized()) rowActions.dismissPopup()
        super.onDestroyView()
    }
}
