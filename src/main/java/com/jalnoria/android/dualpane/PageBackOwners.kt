package com.jalnoria.android.dualpane

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Builds a back owner for each hosted page of one layer fragment, controlled entirely by the
 * parent: STARTED only while the anchor is started and the page is the currently visible top
 * page, CREATED otherwise. This prevents lower/hidden pages from silently consuming back.
 *
 * Each owner is bound to the view lifecycle of its target fragment when there is one, else to the
 * fragment itself.
 */
internal class PageBackOwners(
    private val pageOf: (Fragment) -> Fragment?,
    private val isVisibleTop: (Fragment?) -> Boolean
) {
    /**
     * One owner per requesting fragment; an entry is removed when its anchor is destroyed.
     */
    private val owners = LinkedHashMap<Fragment, Owner>()

    fun ownerFor(fragment: Fragment): LifecycleOwner =
        owners.getOrPut(fragment) { Owner(fragment).also(Owner::update) }

    fun refresh() {
        owners.values.toList().forEach(Owner::update)
    }

    private inner class Owner(private val requester: Fragment) : LifecycleOwner {
        private val registry = LifecycleRegistry(this).apply {
            currentState = Lifecycle.State.CREATED
        }

        /** View lifecycle alignment: falls back to the fragment when it has no view yet. */
        private val anchor: LifecycleOwner = requester.viewLifecycleOwnerLiveData.value ?: requester
        private val anchorObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) release() else update()
        }

        override val lifecycle: Lifecycle get() = registry

        fun update() {
            // DESTROYED is final; a released owner is never moved back to CREATED or STARTED.
            if (registry.currentState == Lifecycle.State.DESTROYED) return
            val state = if (
                anchor.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
                isVisibleTop(pageOf(requester))
            ) {
                // Only the visible top page gets STARTED: hidden lower pages are still STARTED
                // themselves, so their own lifecycle is not enough.
                Lifecycle.State.STARTED
            } else {
                Lifecycle.State.CREATED
            }
            if (registry.currentState != state) registry.currentState = state
        }

        private fun release() {
            anchor.lifecycle.removeObserver(anchorObserver)
            // Moving to DESTROYED lets observers registered on this owner, such as back callbacks,
            // detach.
            registry.currentState = Lifecycle.State.DESTROYED
            owners.remove(requester)
        }

        init {
            // Must stay after the property initializers: addObserver replays the anchor's current
            // state synchronously and calls update(), which needs registry and anchorObserver set.
            anchor.lifecycle.addObserver(anchorObserver)
        }
    }
}
