package com.jalnoria.android.base.utils.pane

import androidx.fragment.app.Fragment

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
