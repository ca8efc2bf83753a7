/*
 * Builds the home screen and wires its navigation. onCreate picks one or two panes from the
 * inflated layout, creates the PaneNavigator before the ListPaneLayer that reads its chrome, and
 * routes back presses through both. The Compose tab capsule reads tabState, which the badge
 * collector, onStart's profile load and tab clicks each update by copying, so none of them drops
 * the others' fields. startMessaging syncs the server time, then starts the socket and then the
 * queues, while a separate IO coroutine prepares the database and, on an empty install, runs the
 * first sync.
 */
package com.jalnoria.android

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.pane.ConversationTarget
import com.jalnoria.android.base.utils.pane.DetailDestination
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.attachment.migration.ForwardAttachmentMigration
import com.jalnoria.android.chat.contacts.WeakContactReconciler
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.invite.InviteUtils
import com.jalnoria.android.chat.messages.FailedMessageProcessor
import com.jalnoria.android.chat.messages.PendingMessageProcessor
import com.jalnoria.android.chat.recent.ConversationNavigationCallback
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.chat.translate.model.TranslateModelStore
import com.jalnoria.android.chat.ui.SelectChatsUtils
import com.jalnoria.android.chat.util.AppIconBadgeManager
import com.jalnoria.android.chat.util.NotificationChannelManager
import com.jalnoria.android.chat.websocket.WebSocketManager
import com.jalnoria.android.databinding.ActivityIndexBinding
import com.jalnoria.android.dualpane.DualPaneReconciler
import com.jalnoria.android.dualpane.IndexBackCallback
import com.jalnoria.android.dualpane.IndexDetailPages
import com.jalnoria.android.dualpane.ListPaneLayer
import com.jalnoria.android.dualpane.ListPaneLayerRoot
import com.jalnoria.android.dualpane.OpenConversationExtra
import com.jalnoria.android.dualpane.PaneNavigator
import com.jalnoria.android.chat.recent.RecentChatUtil
import com.jalnoria.android.chat.recent.RecentChatViewModel
import com.jalnoria.android.chat.recent.RoomViewData
import com.jalnoria.android.home.ChatsBadge
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.home.HomeTabCapsule
import com.jalnoria.android.home.HomeTabCapsuleState
import com.jalnoria.android.login.repo.LoginRepo
import com.jalnoria.android.network.ServerTimeSyncer
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.push.FcmInitResult
import com.jalnoria.android.push.PushUtil
import com.jalnoria.android.search.SearchActivity
import com.jalnoria.android.setting.UpdateManager
import com.jalnoria.android.setting.notificationtest.NotificationTestReturns
import com.jalnoria.android.startup.prompt.FcmFallbackStarter
import com.jalnoria.android.startup.prompt.IndexStartupPromptHost
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.getContactorFromAllTable
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.wcdb

/**
 * Home: the chats, contacts and me tabs ([MainPagerAdapter]) under the tab capsule, and on
 * wide screens a detail pane beside the list ([PaneNavigator]). Conversations opened from the
 * lists, from search or from an intent land in the detail stack of their tab.
 */
@AndroidEntryPoint
class IndexActivity : Hilt_IndexActivity(), ConversationNavigationCallback, PaneNavigator.Owner,
    PaneNavigator.Listener, ListPaneLayer.Owner {

    /**
     * Runs the group and member sync during the first-home sync in startMessaging.
     */
    @Inject lateinit var groupUtil: GroupUtil
    /**
     * Handed to the startup prompt host in onCreate.
     */
    @Inject lateinit var updateManager: UpdateManager
    @Inject lateinit var inviteUtils: InviteUtils
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var messageArchiveManager: MessageArchiveManager
    @Inject lateinit var loginRepo: LoginRepo
    /**
     * Shows the chat picker that sends shared text or files.
     */
    @Inject lateinit var selectChatsUtils: SelectChatsUtils
    @Inject lateinit var appIconBadgeManager: AppIconBadgeManager
    @Inject lateinit var environmentHelper: EnvironmentHelper
    /**
     * Started in startMessaging after the socket and the pending queue.
     */
    @Inject lateinit var failedMessageProcessor: FailedMessageProcessor
    /**
     * Started in startMessaging right after the socket.
     */
    @Inject lateinit var pendingMessageProcessor: PendingMessageProcessor
    /**
     * Started once the server time sync has returned.
     */
    @Inject lateinit var webSocketManager: WebSocketManager
    @Inject lateinit var conversationSettingsManager: ConversationSettingsManager
    @Inject lateinit var groupFocusRepository: GroupFocusRepository
    @Inject lateinit var translateModelStore: TranslateModelStore
    @Inject lateinit var globalConfigsManager: GlobalConfigsManager
    /**
     * Attached in onCreate with the screen-lock state and a check for whether a conversation is on
     * screen.
     */
    @Inject lateinit var startupPromptHost: IndexStartupPromptHost
    /**
     * Told when push setup reports that Play services are missing or that setup failed.
     */
    @Inject lateinit var fcmFallbackStarter: FcmFallbackStarter
    /**
     * Sets up push on an IO coroutine and publishes the result that decides the fallback.
     */
    @Inject lateinit var pushUtil: PushUtil
    @Inject lateinit var gson: Gson
    /**
     * Purges expired entries each time messaging starts; a failure is logged and the purge is
     * skipped.
     */
    @Inject lateinit var weakContactReconciler: WeakContactReconciler
    /**
     * Synced before the socket starts, and read for the timestamp on group rooms opened by the
     * first sync.
     */
    @Inject lateinit var serverTimeSyncer: ServerTimeSyncer
    @Inject lateinit var forwardAttachmentMigration: ForwardAttachmentMigration
    @Inject lateinit var notificationTestReturns: NotificationTestReturns
    /**
     * Migrated before its channels are ensured, both in one coroutine so the order holds.
     */
    @Inject lateinit var notificationChannelManager: NotificationChannelManager
    /**
     * Opens a chat-list room for each group found by the first sync.
     */
    @Inject lateinit var dbRoomStore: DBRoomStore

    private lateinit var binding: ActivityIndexBinding
    /**
     * Set in onCreate; the callbacks below read it, so any of them invoked before onCreate would
     * throw UninitializedPropertyAccessException.
     */
    override lateinit var paneNavigator: PaneNavigator
    override lateinit var listLayer: ListPaneLayer
    private lateinit var reconciler: DualPaneReconciler
    /**
     * A getter, so each access reads the current value from the application object.
     */
    private val screenLockPending get() = (application as TempTalkApplication).screenLockPending
    /**
     * Compose snapshot state: each write recomposes the tab capsule, and every writer uses copy,
     * so the badge, the avatar and the selection each survive the others' updates.
     */
    private var tabState by mutableStateOf(HomeTabCapsuleState())
    /**
     * Read through a lambda by the back callback, so it sees the value at the moment of each back
     * press; expandList clears it.
     */
    private var listCollapsed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The injected fields are filled inside this call, through the context-available listener
        // of Hilt_IndexActivity, so they are usable from here on.
        super.onCreate(savedInstanceState)
        binding = ActivityIndexBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The list pane exists in some layout variants and not others, which makes the binding
        // property nullable; its presence selects two-pane mode.
        val dualPane = binding.listPane != null

        // Created and attached before the list layer, which takes the navigator's chrome and
        // detailCoversList; attach receives the same bundle that saveState filled.
        paneNavigator = PaneNavigator(this, dualPane, IndexDetailPages, this)
        paneNavigator.attach(savedInstanceState)
        listLayer = ListPaneLayer(this, paneNavigator.chrome, IndexDetailPages, paneNavigator.detailCoversList) {}
        listLayer.attach(savedInstanceState)
        // The reconciler calls isStarted each time instead of holding a copied state; onDestroy
        // detaches it.
        reconciler = DualPaneReconciler(this, binding.root, ::isStarted)
        reconciler.attach()

        // Swiping is off so pages change only through onHomeTabClick, which keeps the pager,
        // tabState and the navigator's tab in step.
        binding.indexViewpager.isUserInputEnabled = false
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        binding.indexViewpager.offscreenPageLimit = 2
        binding.indexViewpager.adapter = MainPagerAdapter(this)
        // The capsule reads tabState, so every copy written to it recomposes the tabs.
        binding.homeTabCapsule.setContent {
            JalnoriaTheme {
                HomeTabCapsule(
                    state = tabState,
                    onTabClick = HomeTabClickHandler(this),
                    onChatsDoubleTap = EmitChatDoubleTabAction(RecentChatUtil),
                    onSearch = HomeSearchClickAction(this),
                )
            }
        }
        // Scoped to this activity, so the view model survives configuration changes and each
        // recreation collects from the same one.
        val chatList: RecentChatViewModel by viewModels()
        // Each snapshot recomputes the chats badge through chatsBadgeOf; the collection runs until
        // the activity is destroyed, including while it is in the background.
        lifecycleScope.launch { chatList.snapshots.collect { tabState = tabState.copy(chatsBadge = chatsBadgeOf(it.rooms)) } }
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is at least started; the last lambda moves the whole task to the background
        // instead of finishing the activity.
        onBackPressedDispatcher.addCallback(
            this,
            IndexBackCallback(paneNavigator, listLayer, { listCollapsed }, ::expandList) { moveTaskToBack(true) },
        )

        // The host evaluates the lambda whenever it calls it; the result is true only in two-pane
        // mode with a conversation on screen.
        startupPromptHost.attach(this, updateManager, screenLockPending.state) {
            paneNavigator.isDualPane && paneNavigator.currentConversationOnScreen() != null
        }
        requestNotificationPermission()
        // ensureChannels starts only after migrateIfNeeded has returned, because both run in
        // sequence in this one coroutine.
        lifecycleScope.launch {
            notificationChannelManager.migrateIfNeeded()
            notificationChannelManager.ensureChannels()
        }
        // Runs on every creation, including a recreation after a configuration change.
        startMessaging()
        // The flag tells consume whether this is a recreation; a target it returns opens in the
        // current tab's stack.
        OpenConversationExtra.consume(intent, savedInstanceState != null)?.let(::openConversation)
        // A recreated activity still holds the intent it was started with, so the share is taken
        // only on the first creation and the picker does not reappear after a rotation.
        if (savedInstanceState == null) takeShared(intent)
    }

    override fun onStart() {
        super.onStart()
        // The Me tab shows the account's own avatar once its profile is stored.
        lifecycleScope.launch {
            // Read before the state is copied, so a badge the chat list sets meanwhile is kept.
            val me = withContext(Dispatchers.IO) { wcdb.getContactorFromAllTable(globalServices.myId) }
            tabState = tabState.copy(me = me)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later reads of intent see this one instead of the launch
        // intent.
        setIntent(intent)
        // A new intent is fresh, so consume is told this is not a recreation.
        OpenConversationExtra.consume(intent, false)?.let(::openConversation)
        takeShared(intent)
    }

    /** A text or a file shared into the app: copied into the cache, then sent on to the chats picked for it. */
    private fun takeShared(intent: Intent) {
        // Any other action, including a plain launch, returns at once.
        if (intent.action != Intent.ACTION_SEND) return
        // A missing text becomes empty, which the text-only branch below treats as nothing to
        // send.
        val text = intent.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
        // IntentCompat reads the stream extra with the typed API on newer platforms and with the
        // older untyped call before them.
        val uri = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)
        // Without a stream only the text is offered; an intent with neither text nor stream does
        // nothing.
        if (uri == null) {
            if (text.isNotEmpty()) selectChatsUtils.showChatSelectAndSendDialog(this, text, null, null, null, null, null, null)
            return
        }
        // Checked before anything is read; a rejected uri only shows the access-error toast.
        if (sharedUriRejected(uri, this)) {
            ToastUtil.show(R.string.share_file_access_error)
            return
        }
        // The size check and the copy run on IO, while the toasts and the picker run back on
        // lifecycleScope's main dispatcher.
        lifecycleScope.launch {
            // The limit is inclusive: a file of exactly 209,715,200 bytes is refused, and one a
            // byte smaller goes on to the copy.
            if (withContext(Dispatchers.IO) { sharedFileSize(uri) } >= MAX_SHARED_FILE_BYTES) {
                ToastUtil.show(com.jalnoria.android.chat.R.string.max_support_file_size_limit)
                return@launch
            }
            // copySharedUri returns a Result; on failure the reason is logged and the user sees
            // the unavailable-file toast.
            val file = withContext(Dispatchers.IO) { copySharedUri(this@IndexActivity, uri) }.getOrElse {
                L.w { "[Index] shared file unreadable: ${it.message}" }
                ToastUtil.show(com.jalnoria.android.chat.R.string.file_unavailable)
                return@launch
            }
            // The callback passed with the cache copy deletes that copy when the picker invokes
            // it.
            selectChatsUtils.showChatSelectAndSendDialog(this@IndexActivity, text, file, { file.delete() }, null, null, null, null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved after super, into the same bundle that onCreate passes back to each attach.
        super.onSaveInstanceState(outState)
        paneNavigator.saveState(outState)
        listLayer.saveState(outState)
    }

    override fun onDestroy() {
        // Detached before super.onDestroy, so the reconciler stops before the activity tears down.
        reconciler.detach()
        super.onDestroy()
    }

    /** Joins the account's messaging: the socket, then the queues that wait for it. */
    private fun startMessaging() {
        // Push setup runs on IO in parallel, so the socket does not wait for it.
        lifecycleScope.launch(Dispatchers.IO) { pushUtil.initFcm() }
        lifecycleScope.launch {
            // These calls suspend in turn: the server time sync, then the socket start, then the
            // pending queue, then the failed queue.
            serverTimeSyncer.sync()
            webSocketManager.start()
            pendingMessageProcessor.start()
            failedMessageProcessor.start()
            // Without FCM the foreground service keeps the connection when the app is closed.
            pushUtil.fcmInitResult.collect { result ->
                if (result is FcmInitResult.PlayServicesUnavailable || result is FcmInitResult.Failure) {
                    // Runs for every such result the flow emits, and other results do nothing; the
                    // collect keeps this coroutine suspended while the flow is active, so code
                    // placed after it would wait.
                    fcmFallbackStarter.onFcmUnavailable()
                }
            }
        }
        // A second IO coroutine runs beside the socket start; a wrapped step logs its failure and
        // lets the next step run.
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching { initWcdb() }.onFailure { L.w { "[Index] database: ${it.message}" } }
            globalConfigsManager.fetchGlobalConfigs()
            runCatching { weakContactReconciler.purgeExpired() }.onFailure { L.w { "[Index] held contacts: ${it.message}" } }
            // A new install holds no friends or groups yet: the server's are fetched once, on its first home.
            if (wcdb.contactor.getAllObjects().isEmpty() && wcdb.group.getAllObjects().isEmpty()) runCatching {
                // Runs only when both tables are empty, so an account with one contact and no
                // groups skips the whole block; contacts finish syncing before groups are fetched.
                ContactorUtil.awaitFirstSync()
                groupUtil.syncAllGroupAndAllGroupMembers(forceUpdate = false, showError = true)
                // Each group the account is in gets its chat-list row, as a group notice gives it.
                wcdb.group.getAllObjects(DBGroupModel.status.eq(0)).forEach { dbRoomStore.openGroupRoom(it.gid, serverTimeSyncer.serverTimeMillis()) }
            }.onFailure { L.w { "[Index] first sync: ${it.message}" } }
            // Gray configs and file cleanup come last, each guarded separately so that one failure
            // does not skip the other.
            runCatching { fetchFeatureGrayConfigs() }.onFailure { L.w { "[Index] gray configs: ${it.message}" } }
            runCatching { runFileCleanupTask() }.onFailure { L.w { "[Index] file cleanup: ${it.message}" } }
        }
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission from API 33 (TIRAMISU), so below that there
        // is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED
        if (!granted) L.i { "[Index] notifications not granted; the startup prompt asks for them" }
    }

    /**
     * True from STARTED through RESUMED; the reconciler gets it as a function reference, so each
     * call reads the current state.
     */
    private fun isStarted(): Boolean = lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)

    // region tabs and search

    fun onHomeTabClick(position: Int) {
        // A click on the tab already shown returns here, so it neither resets the pager nor
        // re-selects the detail stack.
        if (position == binding.indexViewpager.currentItem) return
        // false jumps straight to the page without the scroll animation.
        binding.indexViewpager.setCurrentItem(position, false)
        tabState = tabState.copy(selected = position)
        // The navigator switches to this tab's detail stack.
        paneNavigator.selectTab(position)
    }

    fun onHomeSearchClick() {
        // With two panes, search opens in the list layer beside the detail; with one pane, it is a
        // separate activity.
        if (paneNavigator.isDualPane) listLayer.open(ListPaneLayerRoot.SEARCH)
        else startActivity(Intent(this, SearchActivity::class.java))
    }

    // endregion

    // region detail pane

    override fun openConversation(target: ConversationTarget) {
        // The origin is the tab on screen, so the conversation joins that tab's detail stack.
        paneNavigator.openConversation(target, PaneNavigator.Origin.Tab(binding.indexViewpager.currentItem))
    }

    override fun onContactDetailSelected(contactId: String) {
        // Replaces the root of the current tab's stack; the contact id is also passed as its own
        // argument.
        paneNavigator.replaceRoot(binding.indexViewpager.currentItem, IndexDetailPages.contactDetail(contactId), contactId)
    }

    override fun onGroupConversationSelected(gid: String) {
        // Group selections take the same path as any other conversation target.
        openConversation(ConversationTarget(ConversationTarget.Kind.GROUP, gid))
    }

    override fun isDualPaneMode(): Boolean = paneNavigator.isDualPane

    override fun getCurrentSelectedConversationId(): String? = paneNavigator.currentConversationOnScreen()

    override fun pushOnVisibleStack(destination: DetailDestination, overConversation: String): Boolean =
        paneNavigator.pushOnVisibleStack(destination, overConversation)

    override fun onDetailStateChanged() {
        // Every change to the detail state re-applies the list's accessibility importance.
        applyCollapsedContentImportance()
    }

    override fun onCurrentDetailEmptied() {
        // When no detail is left, the list is shown again.
        expandList()
    }

    override fun onSelectTabRequested(tab: Int) {
        // Routed through onHomeTabClick so the pager, the capsule and the navigator change
        // together.
        onHomeTabClick(tab)
    }

    private fun expandList() {
        // The flag is cleared before it is applied, so the list becomes visible to accessibility
        // again.
        listCollapsed = false
        applyCollapsedContentImportance()
    }

    /** A collapsed list is hidden from accessibility so focus stays on the detail pane. */
    fun applyCollapsedContentImportance() {
        binding.listContent.importantForAccessibility =
            if (listCollapsed) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }

    /** Message bubbles size to the pane: re-lay the detail pages after its width changed. */
    fun refreshDetailPaneMessageBubbles() {
        binding.detailPane.requestLayout()
        // Fragments without a view are skipped; the pane and every fragment view re-measure on the
        // next layout pass.
        supportFragmentManager.fragments.forEach { it.view?.requestLayout() }
    }

    // endregion

    /** Copies a shared [uri] into the app's cache under its display name. */
    fun copyUriToFile(uri: Uri): File {
        // The name comes from the first row's display name; if there is none, from the uri's last
        // path segment; and if that is missing too, the fixed name shared.
        val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "shared"
        // mkdirs does nothing when the folder already exists.
        val dir = File(cacheDir, "shared").apply { mkdirs() }
        // File(name).name drops any directory parts, so a display name of a/b.pdf becomes b.pdf
        // and the copy stays in the cache folder; a later share with the same name overwrites it.
        val file = File(dir, File(name).name)
        // A null stream from openInputStream throws NullPointerException through !!; both streams
        // close even if the copy fails.
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    private companion object {
        /** The attachment limit the composer keeps too (200 MB). */
        const val MAX_SHARED_FILE_BYTES = 209_715_200L
    }
}

/** The Chats tab's badge: the list's unread count, a dot for chats only marked unread, muted when every unread chat is. */
private fun chatsBadgeOf(rooms: List<RoomViewData>): ChatsBadge {
    // displayUnreadNum decides which rooms count at all.
    val unread = rooms.filter { it.displayUnreadNum > 0 }
    if (unread.isEmpty()) return ChatsBadge.None
    // true only when every unread room has a non-zero isMute, so a single unmuted unread room
    // makes the badge unmuted.
    val muted = unread.all { it.isMute != 0 }
    // This sums unreadMessageNum, a different field, so a room can count as unread yet add 0. For
    // example, rooms with (3 messages, unmuted) and (0 messages, muted) give Count(3, false),
    // while the second room alone gives Dot(true).
    val count = unread.sumOf { it.unreadMessageNum }
    return if (count > 0) ChatsBadge.Count(count, muted) else ChatsBadge.Dot(muted)
}
