package com.jalnoria.android.chat.group

import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.PageOperationScope
import com.jalnoria.android.base.utils.pane.launchOutlivingPage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Process-lifetime registry of group crypto operations that must outlive the
 * requesting page. A group already in flight refuses duplicates.
 */
object GroupCryptoOperations {

    private val inFlight = MutableStateFlow<Set<String>>(emptySet())

    /** Group IDs with an active crypto operation. */
    val running: StateFlow<Set<String>> = inFlight.asStateFlow()

    /** Marks [groupId] in-flight; returns false if it already is. */
    fun tryBegin(groupId: String): Boolean {
        // Compare-and-set retries when another thread changes the set between the read and the
        // write, so a group is never added twice.
        while (true) {
            val current = inFlight.value
            if (groupId in current) return false
            if (inFlight.compareAndSet(current, current + groupId)) return true
        }
    }

    fun end(groupId: String) {
        // Atomic update; removing an id that is not present leaves the set unchanged.
        inFlight.update { it - groupId }
    }

    /**
     * Runs [block] via launchOutlivingPage so the operation outlives [page],
     * and clears the in-flight mark when [block] completes or fails, or when
     * launching itself throws. Returns false without launching if the group
     * is already in flight.
     */
    fun launch(page: Fragment, groupId: String, block: suspend PageOperationScope.() -> Unit): Boolean {
        if (!tryBegin(groupId)) return false
        try {
            page.launchOutlivingPage {
                try {
                    block()
                } finally {
                    end(groupId)
                }
            }
        } catch (t: Throwable) {
            // If launching throws, block never runs and its finally never clears the mark, so it
            // is cleared here before rethrowing.
            end(groupId)
            throw t
        }
        return true
    }
}
