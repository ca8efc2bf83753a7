package com.jalnoria.android.base.utils.pane

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Process-wide, key-based count of in-flight page operations. Each key exposes a flag that is
 * true while at least one operation tracked under it is running. Nothing is persisted.
 */
object PageOperations {

    private val counts = HashMap<String, Int>()
    private val flows = HashMap<String, MutableStateFlow<Boolean>>()

    fun running(key: String): StateFlow<Boolean> = synchronized(this) {
        flowFor(key).asStateFlow()
    }

    /**
     * Overlapping calls on one key stack, so the flag stays true until the last call finishes,
     * even if it throws.
     */
    suspend fun <T> track(key: String, block: suspend () -> T): T {
        update(key, +1)
        try {
            return block()
        } finally {
            update(key, -1)
        }
    }

    private fun update(key: String, delta: Int) {
        synchronized(this) {
            // Clamped at zero so an extra decrement cannot go negative. A key back at zero loses
            // its count entry but keeps its flow, so existing collectors still see later changes.
            val count = ((counts[key] ?: 0) + delta).coerceAtLeast(0)
            if (count == 0) counts.remove(key) else counts[key] = count
            flowFor(key).value = count > 0
        }
    }

    private fun flowFor(key: String) = flows.getOrPut(key) { MutableStateFlow(false) }
}

/**
 * Runs [action] whenever [key] is idle, including right away if it already is. Collection is
 * scoped to the view's lifecycle.
 */
fun Fragment.onOperationEnded(key: String, action: () -> Unit) {
    val running = PageOperations.running(key)
    viewLifecycleOwner.lifecycleScope.launch {
        // A StateFlow delivers its current value first, so an idle key fires action at once, then
        // again on each later return to idle.
        running.collect { if (!it) action() }
    }
}
