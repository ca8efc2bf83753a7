package com.jalnoria.android.dualpane

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

/**
 * One detail container (`detail_tab_stack`) per tab, acting as a [DetailStackHost]. Its pages are
 * the direct children of this host's child FragmentManager placed in that container; [topPage] is
 * a FragmentManager query. Navigation requests from pages are forwarded to the activity's
 * [PaneNavigator].
 */
class DetailTabHostFragment : Fragment(), DetailStackHost {

    /**
     * Throws if the fragment was created without arguments, so build it through newInstance.
     */
    val tab: Int get() = requireArguments().getInt(ARG_TAB)

    private val navigator: PaneNavigator? get() = (activity as? PaneNavigator.Owner)?.paneNavigator
    private val backOwners: PageBackOwners =
        PageBackOwners(::pageOf, ::isVisibleTop)

    /** Child-FragmentManager callbacks that keep back ownership current and notify the navigator. */
    private val pageCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?,
        ) {
            // Only direct pages in the stack container are reported; nested fragments still
            // refresh back ownership.
            if (f.id == R.id.detail_tab_stack) navigator?.onPageViewCreated(this@DetailTabHostFragment, f, v)
            refreshBackOwners()
        }

        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) = refreshBackOwners()
        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) = refreshBackOwners()
        // Detach changes the stack itself, so the navigator is told; start and stop only change
        // visibility.
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) = onStackChanged()
    }

    override val detailNavigation: DetailNavigation = object : DetailNavigation {
        override fun push(from: Fragment, destination: DetailDestination): Boolean {
            val nav = requireNavigator("push") ?: return false
            val page = pageOf(from)
            // Only the top page of a shown tab may push.
            if (page == null || page != topPage() || !nav.isShownTab(tab)) {
                L.w { "[PaneNav] push refused tab=$tab fromTop=${page != null && page == topPage()}" }
                return false
            }
            return nav.push(tab, destination.newFragment(), destination.subjectId, destination.pageKey)
        }

        override fun pop(from: Fragment) = pop(from, 1)

        // Returns false when there is no navigator or [from] does not sit in this host.
        override fun pop(from: Fragment, count: Int): Boolean {
            val nav = requireNavigator("pop") ?: return false
            return nav.pop(tab, count, pageOf(from) ?: return false)
        }

        override fun openConversation(target: ConversationTarget) {
            requireNavigator("open")?.openConversation(target, PaneNavigator.Origin.Tab(tab))
        }

        override fun closeConversation(from: Fragment) {
            // Subject is null when [from] is not in this host and is passed on unchanged.
            val subject = pageOf(from)?.let(PaneSubjects::subjectOf)
            requireNavigator("close")?.closeSubject(tab, subject)
        }

        override fun canPop(from: Fragment): Boolean {
            val page = pageOf(from) ?: return false
            // A page not found in the stack gives -1, and the root gives 0; both mean it cannot
            // pop.
            return pages().indexOf(page) > 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Non-recursive, so only direct children of this host's child FragmentManager are
        // observed.
        childFragmentManager.registerFragmentLifecycleCallbacks(pageCallbacks, false)
        // The host's own start and stop change which page may intercept back.
        lifecycle.addObserver(LifecycleEventObserver { _, _ -> refreshBackOwners() })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View = DetailStackLayout(inflater.context).apply {
        // This id marks the pages: pages() and the view-created callback both filter on it.
        id = R.id.detail_tab_stack
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
        )
    }

    /** Re-evaluate back ownership when the tab is shown or hidden. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshBackOwners()
    }

    /** Callback teardown only. */
    override fun onDestroy() {
        // Unregistered before super, so the callbacks never fire during the child
        // FragmentManager's teardown.
        childFragmentManager.unregisterFragmentLifecycleCallbacks(pageCallbacks)
        super.onDestroy()
    }

    // region Query

    /** This host's own stack, in FragmentManager order. */
    fun pages(): List<Fragment> =
        if (!isAdded) emptyList()
        else childFragmentManager.fragments.filter { it.id == R.id.detail_tab_stack }

    /**
     * Zero when the host is not added.
     */
    val depth: Int get() = pages().size
    fun rootPage(): Fragment? = pages().firstOrNull()
    fun topPage(): Fragment? = pages().lastOrNull()

    // region Back ownership

    /** [DetailStackHost.detailBackOwnerFor] — see [PageBackOwners]. */
    override fun detailBackOwnerFor(fragment: Fragment): LifecycleOwner = backOwners.ownerFor(fragment)

    /** Refreshes back ownership, then lets the navigator react to the stack change. */
    private fun onStackChanged() {
        refreshBackOwners()
        navigator?.onHostStackChanged()
    }

    internal fun refreshBackOwners() {
        backOwners.refresh()
    }

    /** [from]'s page slot = its walk-up ancestor that is a DIRECT child in this host's FM. */
    private fun pageOf(from: Fragment): Fragment? {
        var f: Fragment? = from
        while (f != null) {
            // Stops at the direct child of this host; returns null when [from] lives elsewhere.
            if (f.parentFragment == this) return f
            f = f.parentFragment
        }
        return null
    }

    /** Back is intercepted only by the top page, and only while this host is shown and STARTED. */
    private fun isVisibleTop(page: Fragment?): Boolean =
        page != null && isAdded && !isHidden &&
            lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
            page == topPage() && !page.isHidden

    // region Internal

    /** Returns the activity's navigator, logging when there is none. */
    private fun requireNavigator(action: String): PaneNavigator? =
        navigator ?: run { L.w { "[PaneNav] host without navigator action=$action tab=$tab" }; null }

    companion object {
        private const val ARG_TAB = "detail_tab_host_tab"

        /**
         * Each tab gets its own host, keyed by the tab index in its arguments.
         */
        fun newInstance(tab: Int) = DetailTabHostFragment().apply {
            arguments = bundleOf(ARG_TAB to tab)
        }
    }
}
