package com.jalnoria.android.dualpane

import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import androidx.lifecycle.Lifecycle

/** Stack edits on a [DetailTabHostFragment] that the navigator runs inside its queued ops. */
object PaneStackOperations {
    /** The Me root is the same entry when it is the same page class with the same arguments. */
    fun sameMeRoot(root: Fragment?, page: Fragment): Boolean {
        if (root == null || root.javaClass != page.javaClass) return false
        val a = root.arguments
        val b = page.arguments
        if (a == null || b == null) return (a == null || a.isEmpty) && (b == null || b.isEmpty)
        return a.keySet() == b.keySet() && a.keySet().all { key ->
            @Suppress("DEPRECATION")
            a.get(key) == b.get(key)
        }
    }

    /** Removes the pages above [target] depth and resumes the new top. */
    fun popToDepth(host: DetailTabHostFragment, target: Int, animations: IntArray?) {
        val pages = host.pages()
        if (target < 1 || pages.size <= target) return
        val newTop = pages[target - 1]
        host.childFragmentManager.commitNow {
            setReorderingAllowed(true)
            animations?.let { setCustomAnimations(it[0], it[1]) }
            pages.drop(target).forEach { remove(it) }
            show(newTop)
            setMaxLifecycle(newTop, Lifecycle.State.RESUMED)
        }
        host.refreshBackOwners()
    }
}
