package com.jalnoria.android.dualpane

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commitNow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.pane.ConversationTarget
import com.jalnoria.android.base.utils.pane.DetailDestination
import com.jalnoria.android.base.utils.pane.RemovedConversations
import com.jalnoria.android.base.utils.pane.ReopenableConversationPage
import com.jalnoria.android.base.utils.pane.VisibleDetailStack
import java.lang.ref.WeakReference
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The single authority for the three-tab detail panel.
 *
 * The host's `fragment_container_detail` holds one [DetailTabHostFragment] per tab; each
 * host owns its tab's child-fragment stack. Every mutating entry point advances a request
 * version before queuing work, which then runs on a later main-loop turn via [submit].
 *
 * The navigator also derives the shared toolbar layer ([chrome]) from the committed pages
 * of the current tab, and exposes [detailCoversList] / [currentSelectedId] derived from
 * that same state.
 */
class PaneNavigator(
    private val activity: FragmentActivity,
    val isDualPane: Boolean,
    private val pages: Pages,
    private val listener: Listener,
) {
    companion object {
        // These arguments are envelope facts: the navigator reads them for every stack page.
        // Semantic identity lives in PaneSubjects.
        private const val ARG_SELECTION_ID: String = "pane_nav_selection_id"
        private const val ARG_CONVERSATION_ID: String = "pane_nav_conversation_id"
        private const val STATE_CURRENT_TAB = "pane_navigator_current_tab"
        private const val STATE_WAS_DUAL_PANE = "pane_navigator_was_dual_pane"
        private const val STATE_PRESENTED_TABS = "pane_navigator_presented_tabs"
        private const val STATE_PENDING_OPEN = "pane_navigator_pending_open"
        /**
         * Order matches TAB_CHATS, TAB_CONTACTS and TAB_ME; hosts are looked up with tagFor of
         * these values.
         */
        private val TABS = listOf(0, 1, 2)

        const val TAB_CHATS = 0

        const val TAB_CONTACTS = 1

        const val TAB_ME = 2

        @Volatile
        private var live: WeakReference<PaneNavigator>? = null
        fun tagFor(tab: Int): String = "detail_tab_$tab"

        /** Closes [conversationId] on the live navigator, if there is one. */
        fun closeConversationEverywhere(conversationId: String) {
            live?.get()?.closeConversationById(conversationId)
        }
    }

    sealed interface Origin {
        data class Tab(val tab: Int) : Origin

        data object External : Origin
    }

    interface Listener {
        /** The current tab's detail state (selection, cover gate, tab or depth) changed. */
        fun onDetailStateChanged()

        /** In dual pane, an operation left the current tab's detail stack empty. */
        fun onCurrentDetailEmptied()

        /** The navigator needs the tab strip to reflect a tab it is about to show. */
        fun onSelectTabRequested(tab: Int)
    }

    interface Pages {
        /** Resolve a conversation target to its root page. */
        fun conversationRoot(target: ConversationTarget): Fragment

        /** Whether [page]'s panel is drawn by the shared settings background. */
        fun usesSettingsBackground(page: Fragment): Boolean

        /** The conversation layer background for [layer]. */
        fun conversationLayerBackground(context: Context, layer: View): Drawable
    }

    /**
     * Capability of the screen that presents detail pages. The semantic [VisibleDetailStack]
     * hop lives here once instead of being re-implemented by every screen.
     */
    interface Owner : VisibleDetailStack {
        val paneNavigator: PaneNavigator

        override fun pushOnVisibleStack(destination: DetailDestination, overConversation: String): Boolean =
            paneNavigator.pushOnVisibleStack(destination, overConversation)
    }

    /**
     * root is compared by identity, so a close targets one specific page instance.
     */
    private class PendingClose(
        val tab: Int,
        val root: Fragment?,
    )

    private val coversList = MutableStateFlow(false)
    val detailCoversList: StateFlow<Boolean> = coversList.asStateFlow()

    var currentTab = 0
        private set
    private var lastDerivedDepth = 0
    private var lastDerivedTab = -1
    private var derivedOnce = false
    private var pendingExternal: ConversationTarget? = null

    /** Advanced by every pane mutation; callers compare it to reject stale requests. */
    internal var requestVersion = 0L
        private set

    private var operationRan = false
    private val presentedInOnePane = mutableSetOf<Int>()

    private val handler = Handler(Looper.getMainLooper())
    internal val chrome = PaneChrome(activity, isDualPane, pages)
    private val pending = ArrayDeque<() -> Unit>()
    private val drainCloses = ArrayList<PendingClose>()
    private var draining = false
    private var destroyed = false
    private var pendingClose: PendingClose? = null

    var currentSelectedId: String? = null
        private set

    private val fm: FragmentManager
        get() = activity.supportFragmentManager

    private val drainRunnable = Runnable {
        // The flag is cleared before draining so a later submit can post again; while set, posts
        // are coalesced into one pending runnable.
        drainPosted = false
        drain()
    }
    private val deriveRunnable = Runnable {
        derivePosted = false
        derive()
    }      // coalesce derives
    private var drainPosted = false
    private var derivePosted = false

    /** Restores saved state and starts following the activity lifecycle. */
    fun attach(savedInstanceState: Bundle?) {
        currentTab = savedInstanceState?.getInt(STATE_CURRENT_TAB, TAB_CHATS) ?: TAB_CHATS
        restorePresentedTabs(savedInstanceState)
        live = WeakReference(this)

        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                // Work queued while state was saved resumes here, since drain returns without
                // committing in that case.
                Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME -> if (pending.isNotEmpty()) scheduleDrain()
                Lifecycle.Event.ON_DESTROY -> {
                    destroyed = true
                    // Clears the shared reference only if no newer navigator has replaced it.
                    if (live?.get() === this) live = null
                    pending.clear()
                    drainCloses.clear()
                    handler.removeCallbacks(drainRunnable)
                    handler.removeCallbacks(deriveRunnable)
                }
                else -> Unit
            }
        })

        if (savedInstanceState != null) {
            applyTabCaps()
            L.i { "[PaneNav] restored tab=$currentTab depth=${depth()} dualPane=$isDualPane" }
        }
        // Removals recorded while no navigator was live are applied before the first derive.
        clearRemovedConversationsNow()
        derive()
        // An external open still queued when the state was saved replays after restore.
        if (savedInstanceState != null) {
            // Posted rather than run inline, so the replay runs after attach has finished.
            BundleCompat.getParcelable(savedInstanceState, STATE_PENDING_OPEN, ConversationTarget::class.java)
                ?.let { handler.post { openConversation(it, Origin.External) } }
        }
    }

    fun saveState(outState: Bundle) {
        outState.putInt(STATE_CURRENT_TAB, currentTab)
        outState.putBoolean(STATE_WAS_DUAL_PANE, isDualPane)
        outState.putIntArray(STATE_PRESENTED_TABS, presentedInOnePane.toIntArray())
        pendingExternal?.let { outState.putParcelable(STATE_PENDING_OPEN, it) }
    }

    // region mutations

    /** Only the current tab's stack is visible; other hosts are hidden and capped at STARTED. */
    fun selectTab(tab: Int) {
        if (tab == currentTab) return
        requestVersion++
        currentTab = tab
        submit { applyTabCaps() }
    }

    /**
     * Uniform conversation routing for source lists, global search, and external intents: the
     * conversation becomes the root of its tab's detail stack. Reopening the current root
     * without a jump only returns to it.
     */
    fun openConversation(target: ConversationTarget, origin: Origin) {
        if (destroyed) return
        // A freshly opened subject supersedes every queued closing intent for it.
        requestVersion++
        RemovedConversations.remove(target.id)
        // Me and external origins route to Chats. Example: Origin.Tab(1) opens in Contacts;
        // Origin.Tab(2) and External open in Chats.
        val tab = (origin as? Origin.Tab)?.tab?.takeIf { it != TAB_ME } ?: TAB_CHATS
        // Only a Chats target asks the tab strip to switch here.
        if (tab == TAB_CHATS && currentTab != TAB_CHATS) listener.onSelectTabRequested(TAB_CHATS)
        // Kept until the queued op commits so saveState can carry it across recreation.
        if (origin == Origin.External) pendingExternal = target
        cancelPendingClose(tab)
        submit {
            // Cancelled again at commit time because an earlier queued closeSubject op may have
            // queued a root close for this tab after the call-time cancel.
            cancelPendingClose(tab)
            // Cleared only if no newer external open replaced it while queued.
            if (origin == Origin.External && pendingExternal == target) pendingExternal = null
            // At most one host may be rooted at a conversation: other tabs rooted at it are cleared.
            for (other in TABS) {
                if (other != tab && hostFor(other)?.rootPage()
                        ?.let(::getConversationId) == target.id
                ) {
                    clearNow(other)
                }
            }
            val host = obtainHost(tab)
            val sameRoot = host.rootPage()?.let(::getConversationId) == target.id
            if (sameRoot && !target.hasJump) {
                // Same conversation, no coordinates: return to the conversation surface.
                popAboveRootNow(host)
                (host.rootPage() as? ReopenableConversationPage)?.onConversationReopened()
            } else {
                // A jump or a different conversation always builds a fresh root, even when the id
                // matches the current root.
                replaceRootNow(host, pages.conversationRoot(target), target.id, target.id)
            }
            presentNow(tab)
            L.i {
                "[PaneNav] open kind=${target.kind} tab=$tab sameRoot=$sameRoot" +
                    " jump=${target.hasJump}"
            }
        }
    }

    /** Replace a tab's stack with [page] as its sole root. */
    fun replaceRoot(tab: Int, page: Fragment, selectionId: String?) {
        requestVersion++
        cancelPendingClose(tab)
        selectionId?.let(RemovedConversations::remove)
        submit {
            cancelPendingClose(tab)
            // replaceRoot never sets a conversation id, so its roots do not count as conversations
            // for currentConversationRoot or the single-root rule in openConversation.
            replaceRootNow(obtainHost(tab), page, selectionId, conversationId = null)
            presentNow(tab)
        }
    }

    /**
     * Push [page] onto the tab's stack. Returns false — and does nothing — when the navigator
     * is destroyed or, in single pane, the tab is not presented, so callers never keep
     * navigation state for an invisible push.
     */
    fun push(
        tab: Int,
        page: Fragment,
        subjectId: String? = null,
        pageKey: String? = null,
    ): Boolean {
        if (destroyed) return false
        // The version advances even when the push is refused below.
        requestVersion++
        if (!isDualPane && !presented(tab)) {
            L.w { "[PaneNav] push refused tab=$tab not presented" }
            return false
        }
        cancelPendingClose(tab)
        subjectId?.let(RemovedConversations::remove)
        PaneSubjects.setIdentity(page, subjectId, pageKey)
        submit {
            // Presentation is checked again at commit time as well as at call time.
            if (!isDualPane && !presented(tab)) {
                L.w { "[PaneNav] push dropped tab=$tab not presented" }
                return@submit
            }
            val host = obtainHost(tab)
            val previousTop = host.topPage()
            // Only the top page is compared, so the same pageKey deeper in the stack does not
            // block the push.
            if (pageKey != null && previousTop != null && PaneSubjects.pageKeyOf(previousTop) == pageKey) {
                L.i { "[PaneNav] duplicate push dropped tab=$tab" }
                return@submit
            }
            cancelPendingClose(tab)
            // A push onto an empty stack becomes the root, with no selection or conversation id
            // but with its subject.
            if (previousTop == null) {
                replaceRootNow(host, page, selectionId = null, conversationId = null, subjectId = subjectId)
            } else {
                host.childFragmentManager.commitNow {
                    setReorderingAllowed(true)
                    pushAnimations()?.let { setCustomAnimations(it[0], it[1]) }
                    add(R.id.detail_tab_stack, page)
                    // The page beneath stays attached but hidden and capped at STARTED, so only
                    // the new top is resumed.
                    hide(previousTop)
                    setMaxLifecycle(previousTop, Lifecycle.State.STARTED)
                }
                host.refreshBackOwners()
            }
            presentNow(tab)
        }
        return true
    }

    /**
     * Whether [tab] is the current tab and its stack is presented. Lifecycle is deliberately
     * not part of this check.
     */
    internal fun isShownTab(tab: Int): Boolean = tab == currentTab && presented(tab)

    /**
     * Visible-stack hop backing [VisibleDetailStack]: pushes [destination] on the current
     * tab's stack, refusing to do so if [overConversation] is no longer that stack's root.
     * A refused push shows nothing and returns false.
     */
    fun pushOnVisibleStack(destination: DetailDestination, overConversation: String?): Boolean {
        // A null overConversation is always refused.
        if (destroyed || overConversation == null) return false
        val host = presentedHost(currentTab)
        if (host?.rootPage()?.let(::getConversationId) != overConversation) {
            L.w { "[PaneNav] sheet push refused tab=$currentTab root changed" }
            return false
        }
        return push(currentTab, destination.newFragment(), destination.subjectId, destination.pageKey)
    }

    /** Single-pane slide; none in dual pane. */
    internal fun pushAnimations(): IntArray? =
        if (isDualPane) null else intArrayOf(R.anim.pane_push_enter, R.anim.pane_push_exit)

    /** Only user pops slide back, and only in single pane. */
    internal fun popAnimations(userPop: Boolean): IntArray? =
        if (isDualPane || !userPop) null else intArrayOf(R.anim.pane_pop_enter, R.anim.pane_pop_exit)

    /** Me is one transactional root. Re-showing the same root returns to it; a new root replaces it. */
    fun showMePage(page: Fragment): Boolean {
        if (destroyed) return false
        requestVersion++
        if (currentTab != TAB_ME) listener.onSelectTabRequested(TAB_ME)
        cancelPendingClose(TAB_ME)
        submit {
            cancelPendingClose(TAB_ME)
            val host = obtainHost(TAB_ME)
            if (PaneStackOperations.sameMeRoot(host.rootPage(), page)) popAboveRootNow(host)
            else replaceRootNow(host, page, selectionId = null, conversationId = null)
            presentNow(TAB_ME)
            L.i { "[PaneNav] me root depth=${host.depth} dualPane=$isDualPane" }
        }
        return true
    }

    /**
     * A Me entry request that may be resolved after a suspend. It is dropped when
     * [expectedRequestVersion] is already stale, and again at commit time when a newer request
     * has advanced the version or [shouldOpen] no longer holds.
     *
     * [keepExisting] runs against the current retained Me pages and must return true when the
     * entry is already there; otherwise [createPage] replaces the root.
     */
    fun openMePage(
        keepExisting: (List<Fragment>) -> Boolean,
        createPage: () -> Fragment,
        shouldOpen: () -> Boolean = { true },
        onPresented: () -> Unit = {},
        expectedRequestVersion: Long? = null,
    ) {
        if (destroyed || !shouldOpen()) return
        // Compares against the caller's snapshot, which may predate a suspend.
        if (expectedRequestVersion != null && expectedRequestVersion != requestVersion) {
            logMePageDropped("request", expectedRequestVersion, requestVersion)
            return
        }
        // Request the shell tab immediately, but commit the page only from navigator submit.
        if (currentTab != TAB_ME) listener.onSelectTabRequested(TAB_ME)
        // Captured after this request's own increment, so any later mutation, even selectTab or a
        // refused push, drops the queued op. Example: called at 5, it queues 6; a selectTab before
        // the drain makes 7 and the page is not opened.
        val version = ++requestVersion
        cancelPendingClose(TAB_ME)
        submit {
            if (version != requestVersion) {
                logMePageDropped("queued", version, requestVersion)
                return@submit
            }
            // shouldOpen is evaluated again at commit, since it may have turned false while
            // queued.
            if (!shouldOpen()) return@submit
            cancelPendingClose(TAB_ME)
            val host = obtainHost(TAB_ME)
            if (!keepExisting(host.pages())) replaceRootNow(host, createPage(), selectionId = null, conversationId = null)
            presentNow(TAB_ME)
            onPresented()
        }
    }

    private fun logMePageDropped(stage: String, expected: Long, current: Long) {
        L.i { "[PaneNav] me page dropped stage=$stage expected=$expected current=$current" }
    }

    /** Retained Me stack (root first). */
    fun retainedMePages(): List<Fragment> = hostFor(TAB_ME)?.pages().orEmpty()

    /** Pops the top page of [tab]'s presented stack. */
    fun pop(tab: Int): Boolean = pop(tab, 1)

    /**
     * Edge back captures the exact page at decision time. The coalesced queue pops only if
     * that page is still top, so Back can neither delete a different page nor its successor.
     */
    internal fun pop(
        tab: Int,
        count: Int,
        from: Fragment? = presentedHost(tab)?.topPage(),
    ): Boolean {
        if (count <= 0 || from == null || !isShownTab(tab) || !canPop(tab)) return false
        val host = hostFor(tab)
        // from is the page seen when Back was decided; if another page is top by now, nothing is
        // popped and false is returned.
        if (host?.topPage() !== from) return false
        requestVersion++
        submit {
            val current = hostFor(tab) ?: return@submit
            // Another transaction may commit before this coalesced task; the page observed at
            // input time must still be top.
            if (!isShownTab(tab) || current.topPage() !== from) {
                L.i { "[PaneNav] stale pop dropped tab=$tab count=$count" }
                return@submit
            }
            // The floor keeps the root in dual pane but lets single pane reach zero, which goes
            // through clear so the closing layer plays. Example: depth 3, count 5 gives target 1
            // in dual pane and 0 in single pane.
            val target = (current.depth - count).coerceAtLeast(if (isDualPane) 1 else 0)
            if (target == 0) clear(tab) else {
                PaneStackOperations.popToDepth(current, target, popAnimations(userPop = true))
            }
        }
        return true
    }

    /** Close the whole stack for the tab. Single pane plays the closing layer first. */
    fun clear(tab: Int) {
        if (destroyed) return
        requestVersion++
        if (isDualPane || tab != currentTab || depth(tab) <= 0) {
            submit { clearNow(tab) }
            return
        }
        // Only one closing layer runs at a time; a second clear during it is ignored rather than
        // queued.
        if (pendingClose != null) return

        val target = PendingClose(tab, hostFor(tab)?.rootPage())
        pendingClose = target
        chrome.closeLayer {
            // Both checks compare identity with this request's PendingClose, so a close cancelled
            // or superseded while the layer animated does nothing.
            if (pendingClose !== target) return@closeLayer
            submit {
                if (pendingClose !== target) return@submit
                pendingClose = null
                val current = hostFor(tab)
                // Clears only if the root is still the one recorded when the close began.
                if (current?.rootPage() === target.root) clearNow(tab)
                // The current tab still has pages, for example because the root was replaced, so
                // the closing layer is withdrawn.
                if (depth(currentTab) > 0) chrome.cancelClose()
            }
        }
    }

    fun closeSubject(tab: Int, subjectId: String?) {
        requestVersion++
        if (destroyed) return
        if (subjectId == null) {
            clear(tab)
            return
        }
        submit {
            val host = hostFor(tab) ?: return@submit
            val index = PaneSubjects.lowestIndex(host, subjectId)
            if (index == -1) return@submit

            if (index != 0) {
                L.i { "[PaneNav] close subject tab=$tab from=$index depth=${host.depth}" }
                PaneSubjects.closeFromNow(host, index)
                return@submit
            }

            // The animated single-pane clear is used only when no other tab's close is in flight.
            // Otherwise the root close waits in drainCloses until the queue is empty.
            val closeFreeOrOwn = pendingClose.let { it == null || it.tab == tab }
            if (!isDualPane && tab == currentTab && depth(tab) > 0 && closeFreeOrOwn) {
                clear(tab)
                return@submit
            }

            drainCloses += PendingClose(tab, host.rootPage())
        }
    }

    private fun cancelPendingClose(tab: Int) {
        if (drainCloses.removeAll { it.tab == tab }) {
            L.i { "[PaneNav] queued close cancelled by a newer page tab=$tab" }
        }
        if (pendingClose?.tab != tab) return
        pendingClose = null
        chrome.cancelClose()
        L.i { "[PaneNav] close cancelled by a newer page" }
    }

    /** Reapplies removals committed while this navigator had no active host. */
    private fun clearRemovedConversationsNow() {
        for (subjectId in RemovedConversations.snapshot()) {
            // Tabs with an animated close in progress are skipped; that close handles them.
            for (tab in TABS.toList().filter { pendingClose?.tab != it }) {
                val host = hostFor(tab) ?: continue
                val index = PaneSubjects.lowestIndex(host, subjectId)
                if (index < 0) continue
                L.i { "[PaneNav] clear removed subject tab=$tab from=$index" }
                if (index == 0) clearNow(tab) else PaneSubjects.closeFromNow(host, index)
            }
            // A removal is forgotten once no host shows the subject any more.
            if (TABS.none { PaneSubjects.shows(hostFor(it), subjectId) }) {
                RemovedConversations.remove(subjectId)
            }
        }
    }

    /** App-wide removal gate: closes this pane's tabs from the lowest matching page downward. */
    fun closeConversationById(conversationId: String) {
        requestVersion++
        if (destroyed) return
        val affectedTabs = TABS.filter { PaneSubjects.shows(hostFor(it), conversationId) }
        if (affectedTabs.isNotEmpty()) {
            L.i { "[PaneNav] close removed subject tabs=$affectedTabs" }
        }
        affectedTabs.forEach { closeSubject(it, conversationId) }
    }

    /** True in dual pane at depth 2+, or in single pane whenever anything is pushed. */
    fun canPop(tab: Int): Boolean {
        val depth = depth(tab)
        return depth > 1 || (!isDualPane && depth > 0)
    }

    fun depth(tab: Int = currentTab): Int = presentedHost(tab)?.depth ?: 0

    /**
     * Dual pane presents every tab; single pane presents only the tabs recorded by
     * [presentNow] (or restored from saved state).
     */
    private fun presented(tab: Int): Boolean =
        isDualPane || presentedInOnePane.contains(tab)

    private fun restorePresentedTabs(savedInstanceState: Bundle?) {
        // Dual pane presents every tab and ignores the saved set.
        if (isDualPane || savedInstanceState == null) return
        val restored = when {
            // Coming from dual pane, only the current tab counts as presented.
            savedInstanceState.getBoolean(STATE_WAS_DUAL_PANE, false) ->
                listOf(currentTab)
            else -> savedInstanceState.getIntArray(STATE_PRESENTED_TABS)?.toList().orEmpty()
        }
        presentedInOnePane += restored
    }

    private fun presentNow(tab: Int) {
        // add is true only the first time a tab is presented, so tab caps are reapplied once per
        // tab.
        if (!isDualPane && presentedInOnePane.add(tab)) applyTabCaps()
    }

    private fun presentedHost(tab: Int): DetailTabHostFragment? =
        hostFor(tab)?.takeIf { presented(tab) }


    /** The root of the current tab's stack when it shows a conversation, else null. */
    fun currentConversationRoot(): Fragment? =
        presentedHost(currentTab)?.rootPage()?.takeIf { getConversationId(it) != null }

    /**
     * The conversation id currently ON SCREEN in the presented conversation surface.
     *
     * Only a resumed current-tab host whose stack holds a single page counts, so a conversation
     * covered by a push or parked behind another tab is never reported.
     */
    fun currentConversationOnScreen(): String? {
        val host = presentedHost(currentTab) ?: return null
        if (!host.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return null
        // Any page pushed over the conversation makes this null.
        val top = host.pages().singleOrNull() ?: return null
        return getConversationId(top)
    }

    /** A page appeared or disappeared in any host's stack — chrome may need to follow. */
    internal fun onHostStackChanged() {
        if (!destroyed && !derivePosted) {
            derivePosted = true
            handler.post(deriveRunnable)
        }
    }

    // endregion

    // region execution

    /** FIFO, one fragment operation per main-loop turn, never overlapping or reentrant. */
    private fun submit(op: () -> Unit) {
        if (destroyed) return
        pending.addLast {
            operationRan = true
            // Marks that a queued op ran, so derive reports an emptied detail only after real work
            // and not at startup.
            op()
        }
        scheduleDrain()
    }

    private fun scheduleDrain() {
        if (drainPosted) return
        drainPosted = true
        handler.post(drainRunnable)
    }

    private fun canCommit(): Boolean = !fm.isStateSaved && !fm.isDestroyed

    /** Runs the root closes that were deferred until the queue is empty. */
    private fun runDrainCloses() {
        // Copied and emptied first, so the list is fresh for the next drain.
        val closes = drainCloses.toList()
        drainCloses.clear()
        for (close in closes) {
            // A queued close is skipped when the tab's root was replaced after it was recorded, so
            // a newer page is not closed.
            if (hostFor(close.tab)?.rootPage() === close.root) clearNow(close.tab)
        }
    }

    private fun drain() {
        if (destroyed || draining || pending.isEmpty()) return
        // Wait for the next start instead of committing once state is saved.
        if (!canCommit()) {
            L.i { "[PaneNav] queued until start pending=${pending.size}" }
            return
        }
        draining = true
        try {
            // Stops as soon as state is saved; the remaining ops keep their order for the next
            // drain.
            while (pending.isNotEmpty() && canCommit()) pending.removeFirst().invoke()
            // Deferred root closes run only after every queued op has committed. If state was
            // saved mid-drain, they wait for a later drain.
            if (pending.isEmpty() && canCommit()) runDrainCloses()
            // Removals are reapplied after every drain, even when ops are still queued.
            clearRemovedConversationsNow()
        } finally {
            draining = false
        }
        // Chrome and selection are derived once per drain, after draining is reset.
        derive()
    }

    /** Recomputes chrome + selection + gate from the committed current-tab pages. */
    private fun derive() {
        if (destroyed || activity.isDestroyed) return
        val host = presentedHost(currentTab)
        val pages = host?.pages().orEmpty()
        val depth = pages.size
        val top = pages.lastOrNull()
        val root = pages.firstOrNull()
        chrome.apply(
            tab = currentTab,
            top = top,
            root = root,
            depth = depth,
            rooted = top != null && top === root && getConversationId(top) != null,
            rootConversation = (root?.let(::getConversationId)) != null,
            animate = derivedOnce,
        )

        // The list is covered only in single pane with at least one page.
        val overPane = !isDualPane && depth > 0
        val gateChanged = overPane != coversList.value
        coversList.value = overPane

        // The selection comes from the root page's arguments, not the top page.
        val selectedId = pages.firstOrNull()?.arguments?.getString(ARG_SELECTION_ID)
        // The first derive always notifies. Later derives notify only when the gate, the root
        // selection id, the tab or the depth changed.
        val selectionChanged = !(derivedOnce && !gateChanged && selectedId == currentSelectedId &&
            currentTab == lastDerivedTab && depth == lastDerivedDepth)

        // An emptied detail is reported only in dual pane, only after a queued op ran since the
        // last derive, and only when depth reached zero by a tab switch or from a nonzero depth. A
        // tab that was already empty is not reported again.
        val emptied = derivedOnce && operationRan && isDualPane && depth == 0 &&
            (currentTab != lastDerivedTab || lastDerivedDepth > 0)

        operationRan = false
        currentSelectedId = selectedId
        lastDerivedTab = currentTab
        lastDerivedDepth = depth
        derivedOnce = true

        if (emptied) listener.onCurrentDetailEmptied()
        if (selectionChanged) listener.onDetailStateChanged()
    }

    /**
     * Shows and resumes the current tab's host when it is presented; hides every other host
     * and caps it at STARTED.
     */
    private fun applyTabCaps() {
        val hosts = TABS.mapNotNull { tab -> hostFor(tab)?.let { tab to it } }
        // With no hosts, no empty transaction is committed.
        if (hosts.isEmpty()) return
        fm.commitNow {
            for ((tab, host) in hosts) {
                if (tab == currentTab && presented(tab)) {
                    show(host)
                    setMaxLifecycle(host, Lifecycle.State.RESUMED)
                } else {
                    hide(host)
                    setMaxLifecycle(host, Lifecycle.State.STARTED)
                }
            }
        }
    }

    // endregion

    // region host access

    private fun hostFor(tab: Int): DetailTabHostFragment? =
        fm.findFragmentByTag(tagFor(tab)) as? DetailTabHostFragment

    /**
     * The host for [tab], created inside the caller's op when absent. The host is attached
     * hidden and capped at STARTED unless its tab is current and presented.
     */
    private fun obtainHost(tab: Int): DetailTabHostFragment {
        hostFor(tab)?.let { return it }
        val host = DetailTabHostFragment.newInstance(tab)
        fm.commitNow {
            add(R.id.fragment_container_detail, host, tagFor(tab))
            // A host created for a background or unpresented tab stays hidden and below RESUMED
            // until applyTabCaps shows it.
            if (tab != currentTab || !presented(tab)) {
                hide(host)
                setMaxLifecycle(host, Lifecycle.State.STARTED)
            }
        }
        return host
    }

    private fun replaceRootNow(
        host: DetailTabHostFragment,
        page: Fragment,
        selectionId: String?,
        conversationId: String?,
        subjectId: String? = selectionId,
    ) {
        // Both keys are always written; a null overwrites an id left on the same page from earlier
        // use.
        page.arguments = (page.arguments ?: Bundle()).apply {
            putString(ARG_SELECTION_ID, selectionId)
            putString(ARG_CONVERSATION_ID, conversationId)
        }
        PaneSubjects.setSubject(page, subjectId)
        host.childFragmentManager.commitNow {
            setReorderingAllowed(true)
            replace(R.id.detail_tab_stack, page)
        }
        host.refreshBackOwners()
    }

    /** Collapse to the bottom page. Operates on the host's REAL stack, not the chrome depth. */
    private fun popAboveRootNow(host: DetailTabHostFragment) {
        val pages = host.pages()
        // With fewer than two pages there is nothing above the root.
        if (pages.size < 2) return
        val root = pages.first()
        host.childFragmentManager.commitNow {
            setReorderingAllowed(true)
            pages.drop(1).forEach { remove(it) }
            show(root)
            setMaxLifecycle(root, Lifecycle.State.RESUMED)
        }
        host.refreshBackOwners()
    }

    /** Remove every page of a tab. */
    private fun clearNow(tab: Int) {
        val host = hostFor(tab) ?: return
        val pages = host.pages()
        if (pages.isEmpty()) return
        host.childFragmentManager.commitNow {
            pages.forEach { remove(it) }
        }
        host.refreshBackOwners()
    }

    /** A freshly attached non-root stack page gets a background for the single-pane slide. */
    internal fun onPageViewCreated(host: DetailTabHostFragment, page: Fragment, view: View) {
        // Root pages and pages that already have a background keep their own; dual pane adds none.
        if (isDualPane || destroyed || view.background != null || host.rootPage() === page) return
        view.background = chrome.pageBackground(host.tab, page)
    }

    // endregion

    private fun getConversationId(fragment: Fragment): String? =
        fragment.arguments?.getString(ARG_CONVERSATION_ID)
}
