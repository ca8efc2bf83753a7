/*
 * Manages one list layer fragment, found by the tag "list_layer", and an active flag that is
 * published as a StateFlow and saved across recreation. open, close and pop change the flag right
 * away but queue the FragmentManager work as closures. A main-looper drain runs those closures
 * only while the manager's state is not saved and it is not destroyed; start and resume re-post
 * the drain, and destroy drops the queue. attach must run first: it restores the flag, reconciles
 * it with any restored fragment and starts forwarding cover changes to the top page.
 */
package com.jalnoria.android.dualpane

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope

import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.pane.UncoverableSearchPage

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Hosts a single [ListPaneLayerHostFragment] in one container ([R.id.list_layer]).
 *
 * - **Open/close/replace** update [activeState] and queue FragmentManager operations that
 *   only run once the fragment state can be committed.
 * - **[detailCoversList]** changes are forwarded to the top page if it is an [UncoverableSearchPage].
 */
class ListPaneLayer(
    private val activity: FragmentActivity,
    private val chrome: PaneChrome,
    internal val pages: ListPaneLayerHostFragment.Pages,
    private val detailCoversList: StateFlow<Boolean>,
    private val onActiveChanged: () -> Unit,
) {
    private val fm: FragmentManager get() = activity.supportFragmentManager

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs in submit order, so a close queued after an open removes the fragment that the open
     * added.
     */
    private val pending = ArrayDeque<() -> Unit>()
    /**
     * Cleared before drain runs, so a drain that stops early can be posted again by a later
     * lifecycle event.
     */
    private var drainPosted = false
    /**
     * Once set by ON_DESTROY, open, close, submit and applyPresentation all return without acting.
     */
    private var destroyed = false
    private val drainRunnable = Runnable {
        drainPosted = false
        drain()
    }

    private val activeFlow = MutableStateFlow(false)
    val activeState: StateFlow<Boolean> = activeFlow.asStateFlow()
    val active: Boolean get() = activeFlow.value

    fun attach(savedInstanceState: Bundle?) {
        // A missing bundle and a missing key both give false, so a fresh start is inactive.
        activeFlow.value = savedInstanceState?.getBoolean(STATE_LAYER_ACTIVE) ?: false
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                // Ops held back by a saved state stay queued, and these events retry them once
                // commits are allowed again.
                Lifecycle.Event.ON_START,
                Lifecycle.Event.ON_RESUME -> if (pending.isNotEmpty()) scheduleDrain()

                Lifecycle.Event.ON_DESTROY -> {
                    destroyed = true
                    pending.clear()
                    handler.removeCallbacks(drainRunnable)
                }

                else -> Unit
            }
        })
        // The restored fragment and the saved flag can disagree: a host with active false is
        // removed synchronously, while active true with no host clears the flag.
        val host = host
        if (host != null && !active) {
            L.w { "[ListLayer] restore_mismatch host=present active=false" }
            fm.beginTransaction().remove(host).commitNow()
        } else if (host == null && active) {
            L.w { "[ListLayer] restore_mismatch host=absent active=true" }
            activeFlow.value = false
        }
        applyPresentation()
        if (savedInstanceState != null) {
            L.i { "[ListLayer] restored active=$active root=$root depth=$depth" }
        }
        observeUncover()
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(STATE_LAYER_ACTIVE, active)
    }

    fun open(root: ListPaneLayerRoot) {
        if (destroyed) return
        // The flag and callback change only on the inactive-to-active step; opening again with
        // another root just replaces the host.
        if (!active) {
            activeFlow.value = true
            onActiveChanged()
            L.i { "[ListLayer] open root=$root dualPane=${chromeIsDualPane()}" }
        }
        submit {
            val current = host
            // The same root commits nothing, so its page stack is kept; no host or a different
            // root adds a new host.
            if (current?.root != root) {
                if (current != null) L.i { "[ListLayer] replace from=${current.root} to=$root" }
                fm.beginTransaction().apply {
                    if (current != null) remove(current)
                    add(R.id.list_layer, ListPaneLayerHostFragment.newInstance(root), "list_layer")
                }.commitNow()
            }
            applyPresentation()
        }
    }

    fun close() {
        // A second close, or a close while inactive, does nothing.
        if (destroyed || !active) return
        activeFlow.value = false
        onActiveChanged()
        L.i { "[ListLayer] close root=$root depth=${host?.depth ?: 0}" }
        submit {
            host?.let { fm.beginTransaction().remove(it).commitNow() }
            applyPresentation()
        }
    }

    /** True only if this layer consumed a sub-page back (depth >= 2). */
    fun pop(): Boolean {
        val current = host ?: return false
        // At depth 1 this returns false, leaving back handling to the caller.
        if (!active || current.depth < 2) return false
        // Resolve target page synchronously; drain re-checks topPage() identity before mutating.
        val target = current.topPage()
        submit {
            // If an earlier op changed the top page before this runs, the pop is dropped instead
            // of removing a different page.
            host?.takeIf { it.topPage() == target }?.popTop()
        }
        return true
    }

    val root: ListPaneLayerRoot? get() = host?.root
    /**
     * Reports 0 while inactive, even if the host's removal is still queued.
     */
    val depth: Int get() = if (active) host?.depth ?: 0 else 0

    private fun observeUncover() {
        // Starting from the current value makes the first collected value count as no change.
        var prev = detailCoversList.value
        activity.lifecycleScope.launch {
            detailCoversList.collect { covered ->
                val was = prev
                prev = covered
                // prev is updated even while inactive, so a change seen then is not sent when the
                // layer opens again.
                if (was == covered || !active) return@collect
                val page = (host?.topPage() as? UncoverableSearchPage) ?: return@collect
                if (covered) page.onCovered() else page.onUncovered()
            }
        }
    }

    private fun applyPresentation() {
        if (destroyed || activity.isDestroyed) return
        activity.findViewById<View?>(R.id.list_layer)?.visibility =
            if (active) View.VISIBLE else View.GONE
        // chrome is updated on every call, not only when the flag changes.
        chrome.setLayerCovers(active)
    }

    private fun chromeIsDualPane(): Boolean =
        activity.findViewById<View?>(R.id.list_pane) != null

    /** Queues [op] and posts a drain; ops stay queued until the fragment state can be committed. */
    private fun submit(op: () -> Unit) {
        if (destroyed) return
        pending.addLast(op)
        scheduleDrain()
    }

    private fun scheduleDrain() {
        if (drainPosted) return
        drainPosted = true
        handler.post(drainRunnable)
    }

    private fun canCommit(): Boolean = !fm.isStateSaved && !fm.isDestroyed

    private fun drain() {
        if (destroyed || pending.isEmpty()) return
        if (!canCommit()) {
            L.i { "[ListLayer] queued_until_start pending=${pending.size}" }
            return
        }
        // Checked before each op because an op may run while the state becomes saved; ops left
        // over wait for the next start or resume.
        while (pending.isNotEmpty() && !fm.isStateSaved && !fm.isDestroyed) {
            pending.removeFirst().invoke()
        }
    }

    /**
     * Looked up by tag on each read, so it follows a fragment that the FragmentManager restored.
     */
    internal val host: ListPaneLayerHostFragment?
        get() = fm.findFragmentByTag("list_layer") as? ListPaneLayerHostFragment

    interface Owner {
        val listLayer: ListPaneLayer
    }

    private companion object {
        const val STATE_LAYER_ACTIVE = "list_layer_active"
    }
}
