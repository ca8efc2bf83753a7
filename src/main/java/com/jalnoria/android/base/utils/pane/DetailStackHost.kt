package com.jalnoria.android.base.utils.pane

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * A host that keeps a stack of detail pages.
 */
interface DetailStackHost {
    /**
     * Navigation for the pages this host stacks.
     */
    val detailNavigation: DetailNavigation

    /** Lifecycle owner responsible for back handling of a hosted page. */
    fun detailBackOwnerFor(fragment: Fragment): LifecycleOwner?
}
