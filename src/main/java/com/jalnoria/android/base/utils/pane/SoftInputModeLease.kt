package com.jalnoria.android.base.utils.pane

import android.app.Activity
import android.os.Build
import android.view.WindowManager
import java.util.Collections
import java.util.IdentityHashMap
import java.util.WeakHashMap

/**
 * Per-activity, ref-counted soft-input-mode lease. [acquireResize] switches the window to
 * resize; [release] restores the mode latched at first acquire when the last holder leaves.
 *
 * Only active below Android 11 (API 30); on newer versions these calls do nothing.
 */
object SoftInputModeLease {
    private class Lease(val foundMode: Int) {
        /** Holders compared by identity. */
        val holders: MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap())

        /**
         * Set when any holder acquired as a conversation root. On release this forces
         * adjustPan|stateHidden instead of restoring foundMode.
         */
        var conversationRootHeld: Boolean = false
    }

    /**
     * Weak keys let a destroyed activity's lease be collected even when some holder never
     * released.
     */
    private val leases = WeakHashMap<Activity, Lease>()

    private val active: Boolean get() = Build.VERSION.SDK_INT < 30

    fun acquireResize(activity: Activity, owner: Any, conversationRoot: Boolean = false) {
        if (!active) return
        val window = activity.window ?: return
        val current = window.attributes.softInputMode
        // The mode is latched only by the first holder. Later holders would see the already
        // switched mode, which must not become the restore value.
        val lease = leases.getOrPut(activity) { Lease(current) }
        // Holders compare by identity, so one owner acquiring twice needs only one release.
        lease.holders.add(owner)
        if (conversationRoot) lease.conversationRootHeld = true
        val target = when {
            // Conversation roots replace the whole mode.
            conversationRoot -> WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // Otherwise keep the state bits and only switch the adjust bits to resize.
            else -> (current and WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) or
                // Example: STATE_HIDDEN|ADJUST_PAN (0x22) becomes STATE_HIDDEN|ADJUST_RESIZE
                // (0x12).
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }
        if (target != current) window.setSoftInputMode(target)
    }

    fun release(activity: Activity, owner: Any) {
        if (!active) return
        val lease = leases[activity] ?: return
        // An owner that never acquired cannot release another holder's lease.
        if (!lease.holders.remove(owner)) return
        if (lease.holders.isNotEmpty()) return

        // The lease is dropped first, so the next acquire latches the mode as it is after this
        // restore.
        leases.remove(activity)
        val restore = if (lease.conversationRootHeld) {
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        } else {
            lease.foundMode
        }
        activity.window?.let { window ->
            if (restore != 0) {
                window.setSoftInputMode(restore)
            } else {
                // setSoftInputMode(0) leaves the attributes untouched, so write 0 directly.
                val attrs = window.attributes
                attrs.softInputMode = restore
                window.attributes = attrs
            }
        }
    }
}
