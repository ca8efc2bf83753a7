package com.jalnoria.android.base.utils.pane

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/** Navigation capability a fragment reaches. */
interface DetailNavigation {
    /**
     * Pops [count] detail pages. The default pops once when [count] is 1 and otherwise
     * returns false.
     */
    fun pop(from: Fragment, count: Int): Boolean = if (count == 1) pop(from) else false
    /** Pushes [destination] onto this navigation's stack, from the fragment's perspective. */
    fun push(from: Fragment, destination: DetailDestination): Boolean
    /**
     * Pops one page. The count-based overload delegates here only when count is 1 unless an
     * implementation overrides it.
     */
    fun pop(from: Fragment): Boolean
    /** Whether pop would close at least one pushed page (the stack is not at base). */
    fun canPop(from: Fragment): Boolean

    /** Dismisses the current conversation page. */
    fun closeConversation(from: Fragment)

    /** Opens a conversation. */
    fun openConversation(target: ConversationTarget)
}

/**
 * Resolves detail-page navigation from anywhere below the fragment. Inside a detail stack the
 * nearest [DetailStackHost] supplies its navigation; otherwise callers fall back to
 * [ShellNavigation].
 */
fun Fragment.detailNavigation(): DetailNavigation {
    // The nearest host decides; a host whose detailNavigation is null falls through to
    // ShellNavigation.
    findDetailStackHost()?.detailNavigation?.let { return it }
    return ShellNavigation(this)
}

/**
 * Lifecycle used for detail back interaction. Inside a detail stack the host supplies the owner
 * for this fragment; fragments outside a detail stack use their own view lifecycle.
 */
fun Fragment.detailBackOwner(): LifecycleOwner =
    findDetailStackHost()?.detailBackOwnerFor(this) ?: viewLifecycleOwner

/** Whether this fragment runs inside a detail stack. */
fun Fragment.isInDetailStack(): Boolean = findDetailStackHost() != null

/**
 * Resolves detail navigation for work owned by a dialog containing this fragment, so the result
 * navigates the stack of the dialog's parent fragment. Returns null when not resolvable
 * (no dialog, no parent, or the parent is not inside a detail stack).
 */
fun Fragment.detailNavigationUnderDialog(): DetailNavigation? {
    // Starts at this fragment itself, then walks up; the first DialogFragment found is the
    // boundary.
    val dialog = generateSequence(this) { it.parentFragment }
        .firstOrNull { it is DialogFragment } as? DialogFragment
        ?: return null
    // Starts from the dialog's parent, since a search from inside the dialog stops at the dialog.
    return (dialog.parentFragment?.findDetailStackHost())?.detailNavigation
}

/**
 * Finds the nearest DetailStackHost on the ancestor chain. A DialogFragment ancestor is a hard
 * boundary: a fragment hosted inside a dialog must not climb past it to a host above the dialog.
 */
fun Fragment.findDetailStackHost(): DetailStackHost? {
    var current: Fragment? = this
    while (current != null) {
        // Checked on every level, before stepping to the parent.
        if (current is DialogFragment) return null
        // The starting fragment is never matched as a host; only ancestors are checked.
        current = current.parentFragment
        if (current is DetailStackHost) return current
    }
    return null
}
