package com.jalnoria.android.dualpane

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.pane.ConversationTarget
import com.jalnoria.android.base.utils.pane.DetailDestination
import com.jalnoria.android.base.utils.pane.DetailNavigation
import com.jalnoria.android.base.utils.pane.DetailStackHost
import com.jalnoria.android.chat.recent.ConversationNavigationCallback
import com.jalnoria.android.chat.recent.DualPaneSelectionListener
import com.jalnoria.android.search.SearchSelectionPage

/**
 * List pane's navigation layer. Child fragments stacked in this container form layers:
 * the top layer is visible, lower layers stay alive but hidden.
 *
 * The stack starts from one of two roots: [ListPaneLayerRoot.SEARCH] or
 * [ListPaneLayerRoot.FOLDED_GROUPS]. Back lands one layer lower.
 *
 * A push is only dropped when it matches the top page's key: search results can jump back and
 * forth between different pages, so distinct conversations must all stack.
 */
class ListPaneLayerHostFragment : Fragment(), DetailStackHost, DualPaneSelectionListener {
    /**
     * Both lookups are passed as functions so every refresh reads the current stack and host state
     * rather than a snapshot.
     */
    private val backOwners = PageBackOwners(::pageOf, ::isVisibleTop)

    /**
     * Kept here so that pages whose views are created later still get the current selection in
     * forwardSelection.
     */
    private var selectedId: String? = null

    override val detailNavigation = object : DetailNavigation {
        override fun push(from: Fragment, destination: DetailDestination): Boolean {
            val requester = pageOf(from)
            val top = topPage()
            // Must be a hosted page and also the top page: no push while stacked or detached.
            if (requester == null || requester != top || !isAdded) {
                L.w { "[ListLayer] push refused fromTop=${requester != null && requester == top}" }
                return false
            }
            // Consecutive identical pages collapse: tapping the same conversation twice keeps one
            // layer and a single back returns to the list.
            if (top != null && PaneSubjects.pageKeyOf(top) == destination.pageKey) {
                L.i { "[ListLayer] push_dropped reason=duplicate" }
                return true
            }
            val route = destination.newFragment()
            PaneSubjects.setIdentity(route, destination.subjectId, destination.pageKey)
            // Hide + STARTED (not STOPPED) keeps draft/scroll/interaction alive; reopening becomes
            // an instant reveal.
            childFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.list_layer_stack, route)
                .apply {
                    if (top != null) {
                        hide(top)
                        setMaxLifecycle(top, Lifecycle.State.STARTED)
                    }
                }
                .commitNow()
            backOwners.refresh()
            return true
        }

        override fun pop(from: Fragment): Boolean = pop(from, 1)

        override fun pop(from: Fragment, count: Int): Boolean {
            if (count <= 0) return false
            val requester = pageOf(from) ?: return false
            // Stale or hidden PopBack must not destroy upper layers.
            if (requester != topPage()) {
                L.i { "[ListLayer] pop_dropped reason=stale" }
                return false
            }
            // Example: with depth 3, count 1 gives 2 and count 3 gives 0, which closes the layer.
            val targetDepth = depth - count
            // Popping through the root layer closes the whole list layer.
            if (targetDepth <= 0) {
                // Without an owning activity layer, the pop is refused and the stack is left
                // unchanged.
                val closed = layer ?: return false
                closed.close()
                return true
            }
            popToDepth(targetDepth)
            return true
        }

        override fun openConversation(target: ConversationTarget) {
            val home = activity as? ConversationNavigationCallback
            if (home == null) {
                L.w { "[ListLayer] open_ignored reason=no_home kind=${target.kind}" }
            } else {
                home.openConversation(target)
            }
        }

        override fun closeConversation(from: Fragment) {
            // Closes the whole list layer rather than popping the top page.
            layer?.close()
        }

        // Always allowed: pop itself rejects stale requesters, and popping the root closes the
        // layer.
        override fun canPop(from: Fragment): Boolean = true
    }

    interface Pages {
        fun layerRoot(root: ListPaneLayerRoot): Fragment
    }

    private val pageCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            // Only pages in the stack container get the selection; other child fragments of this
            // manager are skipped.
            if (f.id == R.id.list_layer_stack) forwardSelection(f)
            backOwners.refresh()
        }
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) = backOwners.refresh()
        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) = backOwners.refresh()
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) = backOwners.refresh()
    }

    /**
     * A missing or unrecognised name falls back to SEARCH.
     */
    val root: ListPaneLayerRoot
        get() = arguments?.getString(ARG_ROOT)
            ?.let { name -> ListPaneLayerRoot.entries.firstOrNull { it.name == name } }
            ?: ListPaneLayerRoot.SEARCH

    private val layer: ListPaneLayer?
        get() = (activity as? ListPaneLayer.Owner)?.listLayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager.registerFragmentLifecycleCallbacks(pageCallbacks, false)
        // isVisibleTop depends on this host's state, so every host lifecycle event re-evaluates
        // all back owners.
        lifecycle.addObserver(LifecycleEventObserver { _, _ -> backOwners.refresh() })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = R.id.list_layer_stack
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? PaneNavigator.Owner)?.paneNavigator?.takeIf { it.isDualPane }?.let {
            // In single pane the selection stays as it was, null for a fresh fragment.
            selectedId = it.currentSelectedId
        }

        // After recreation the FragmentManager restores the pages itself, so adding a root again
        // would stack a duplicate.
        if (savedInstanceState == null && pages().isEmpty()) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.list_layer_stack,
                    (requireActivity() as ListPaneLayer.Owner)
                        .listLayer
                        .pages
                        .layerRoot(root)
                )
                .commitNow()
        }
    }

    // hide/show does not change the lifecycle, so the back owners are synchronized here when
    // this fragment is hidden/shown.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        backOwners.refresh()
    }

    override fun onDestroy() {
        childFragmentManager.unregisterFragmentLifecycleCallbacks(pageCallbacks)
        super.onDestroy()
    }

    /**
     * Pages are in the order they were added, so the first is the root and the last is the top.
     */
    fun pages(): List<Fragment> =
        if (!isAdded) emptyList()
        else childFragmentManager.fragments.filter { it.id == R.id.list_layer_stack }

    val depth: Int get() = pages().size

    fun rootPage(): Fragment? = pages().firstOrNull()

    fun topPage(): Fragment? = pages().lastOrNull()

    fun popTop(): Boolean {
        // The root page is never removed by popTop; at least two pages are needed.
        if (depth < 2) return false
        popToDepth(depth - 1)
        return true
    }

    // Remove pages from top down to the floor, and show the floor page; floor can be rootPage() or a
    // nested page.
    private fun popToDepth(targetDepth: Int) {
        val snapshot = pages()
        // Anything outside 1 until size is ignored: below 1 would remove every page, and size or
        // more removes nothing.
        if (targetDepth < 1 || targetDepth >= snapshot.size) return
        val top = snapshot.last()
        // Example: with 4 pages and targetDepth 2, the floor is index 1 and pages at indexes 2 and
        // 3 are removed.
        val floorPage = snapshot[targetDepth - 1]
        childFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .apply { snapshot.drop(targetDepth).forEach { if (it != top) remove(it) } }
            .remove(top)
            .show(floorPage)
            .setMaxLifecycle(floorPage, Lifecycle.State.RESUMED)
            .commitNow()
        backOwners.refresh()
    }

    override fun detailBackOwnerFor(fragment: Fragment): LifecycleOwner = backOwners.ownerFor(fragment)

    // Forwards the selection to every page in the stack, hidden lower layers included.
    override fun updateDualPaneSelection(selectedId: String?) {
        this.selectedId = selectedId
        pages().forEach { forwardSelection(it) }
    }

    private fun forwardSelection(page: Fragment) {
        // SearchSelectionPage takes precedence; other pages get it through DualPaneSelectionListener.
        if (page is SearchSelectionPage) page.showSelection(selectedId)
        else (page as? DualPaneSelectionListener)?.updateDualPaneSelection(selectedId)
    }

    private fun pageOf(fragment: Fragment): Fragment? {
        var current: Fragment? = fragment
        while (current != null) {
            // A nested fragment resolves to the page that contains it; null means the fragment is
            // not hosted by this layer.
            if (current.parentFragment == this) return current
            current = current.parentFragment
        }
        return null
    }

    /**
     * Every condition must hold: the host is added, not hidden and at least STARTED, and the page
     * is the top page and is not hidden.
     */
    private fun isVisibleTop(page: Fragment?): Boolean =
        page != null &&
                isAdded &&
                !isHidden &&
                lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
                page == topPage() &&
                !page.isHidden

    companion object {
        const val TAG = "list_layer"

        private const val ARG_ROOT = "root"

        fun newInstance(root: ListPaneLayerRoot): ListPaneLayerHostFragment =
            ListPaneLayerHostFragment().apply {
                // Stored by name; the root getter maps the name back to an entry.
                arguments = bundleOf(ARG_ROOT to root.name)
            }
    }
}
