package com.jalnoria.android.dualpane

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

/**
 * Helpers that store and read a detail page's subject and page key in the page's own `arguments`,
 * and that query or trim the page stack of a [DetailTabHostFragment].
 */
object PaneSubjects {

    /**
     * Argument key holding the subject stored by setSubject and setIdentity.
     */
    private const val ARG_SUBJECT_ID = "pane_nav_subject_id"

    /** Argument key holding the page key stored by [setIdentity]. */
    private const val ARG_PAGE_KEY = "pane_nav_page_key"

    /** The subject stored in this page's arguments, or null. */
    fun subjectOf(page: Fragment): String? = page.arguments?.getString(ARG_SUBJECT_ID)

    /** The page key stored in this page's arguments, or null (see [ARG_PAGE_KEY]). */
    fun pageKeyOf(page: Fragment): String? = page.arguments?.getString(ARG_PAGE_KEY)

    fun setSubject(page: Fragment, subjectId: String?) {
        // The existing bundle is reused, so a stored page key survives. A null subjectId is
        // written as null, and subjectOf then returns null.
        page.arguments = (page.arguments ?: Bundle()).apply { putString(ARG_SUBJECT_ID, subjectId) }
    }

    /** Stores both the subject and the page key in the page's arguments. */
    fun setIdentity(page: Fragment, subjectId: String?, pageKey: String?) {
        page.arguments = (page.arguments ?: Bundle()).apply {
            putString(ARG_SUBJECT_ID, subjectId)
            putString(ARG_PAGE_KEY, pageKey)
        }
    }

    /** Index of the LOWEST page showing [subjectId], or -1. */
    fun lowestIndex(host: DetailTabHostFragment, subjectId: String): Int =
        host.pages().indexOfFirst { subjectOf(it) == subjectId }

    /** Whether [host] exists and already has a page showing [subjectId]. */
    fun shows(host: DetailTabHostFragment?, subjectId: String): Boolean =
        host != null && lowestIndex(host, subjectId) >= 0

    /**
     * Removes every page from [index] upward, shows the page just below it and lets it resume,
     * then refreshes the host's back-callback owners since the stack shrank.
     */
    fun closeFromNow(host: DetailTabHostFragment, index: Int) {
        val pages = host.pages()
        // Index 0 would leave no page below to reveal, and an out-of-range index has nothing to
        // remove, so both return without changes.
        if (index <= 0 || index >= pages.size) return
        val revealed = pages[index - 1]
        val transaction = host.childFragmentManager.beginTransaction().setReorderingAllowed(true)
        // drop(index) includes the page at index itself, not only those above it.
        for (above in pages.drop(index)) transaction.remove(above)
        // commitNow applies the removals before refreshBackOwners runs, rather than deferring
        // them.
        transaction.show(revealed).setMaxLifecycle(revealed, Lifecycle.State.RESUMED).commitNow()
        host.refreshBackOwners()
    }
}
