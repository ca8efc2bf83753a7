package com.jalnoria.android.chat.focus.invalid

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.base.widget.ComposeDialog
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.FocusActionLauncher
import com.jalnoria.android.chat.focus.FocusGroupDirectory
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerActivity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the invalid-focus-group dialog, one at a time; pending state lives in [FocusInvalidController].
 */
@Singleton
class FocusInvalidDialogPresenter @Inject constructor(
    private val controller: FocusInvalidController,
    private val launcher: FocusActionLauncher,
    private val groups: FocusGroupDirectory,
    private val nameCache: FocusGroupNameCache,
) {
    private var dialog: ComposeDialog? = null
    private var shownEpisode: String? = null
    private var currentHost: (() -> FragmentActivity?)? = null
    private var resolving = false

    fun observe(currentActivity: () -> FragmentActivity?) {
        currentHost = currentActivity
        appScope.launch {
            controller.pendingDialog.collect { state ->
                withContext(Dispatchers.Main) {
                    // Episode changed → dismiss the stale one before presenting the new.
                    if (state == null || state.episode != shownEpisode) {
                        dialog?.dismiss(); dialog = null
                    }
                    // With no current host nothing is shown here; the next onActivityResumed picks
                    // it up.
                    if (state != null) currentActivity()?.let { showIfNeeded(it) }
                }
            }
        }
        // Re-selection finished → reselectInFlight false; re-surface the held dialog on the current host,
        // which may have changed meanwhile.
        appScope.launch {
            launcher.reselectInFlight.collect { busy ->
                if (!busy) withContext(Dispatchers.Main) {
                    currentActivity()?.let { showIfNeeded(it) }
                }
            }
        }
    }

    /** Called from onResume of the active host. */
    fun onActivityResumed(activity: FragmentActivity) = showIfNeeded(activity)

    private fun showIfNeeded(activity: FragmentActivity) {
        val p = controller.pendingDialog.value ?: return
        if (!controller.isSignedIn()) return            // nothing is shown while signed out
        // One dialog and one lookup at a time.
        if (dialog != null || resolving) return
        // Never stack over an in-flight re-select; it re-checks on completion.
        if (launcher.reselectInFlight.value) return
        if (activity.isFinishing || activity.isDestroyed) return
        // Set synchronously so a second resume can't race into a duplicate show; cleared once the
        // name lookup ends, whether it succeeds or fails.
        resolving = true
        // Lifecycle-bound so a dead activity isn't leaked.
        activity.lifecycleScope.launch {
            // directory-first, cache fallback
            val name = try {
                p.gid?.let {
                    // A blank directory name counts as missing and falls back to the cache; with
                    // no gid the name stays null and the generic copy is used.
                    groups.name(it)?.takeIf { n -> n.isNotBlank() } ?: nameCache.nameFor(it)
                }
            } finally {
                // Runs even when the lookup throws or the activity's scope is cancelled; a stuck
                // flag would block every later show.
                resolving = false
            }
            // Re-read after the suspending lookup: the pending episode may have changed or been
            // cleared, or another show may have won meanwhile.
            val latest = controller.pendingDialog.value ?: return@launch
            if (latest.episode != p.episode || dialog != null) return@launch
            if (activity.isFinishing || activity.isDestroyed ||
                !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            ) {
                // Hand over to the current host if it is another activity; this one's onResume
                // already fired before the lookup, so nothing would retry otherwise.
                currentHost?.invoke()?.takeIf { it !== activity }?.let { showIfNeeded(it) }
                return@launch
            }
            present(activity, latest, name)
        }
    }

    private fun present(activity: FragmentActivity, p: PendingFocusDialog, groupName: String?) {
        L.i { "[GroupFocus] invalid dialog show kind=${p.kind} version=${p.version}" }
        // Recorded before the dialog exists so the pending-state collector can tell a new episode
        // from the one on screen.
        shownEpisode = p.episode
        // Bound the dialog to its host: release the instance and allow a clean re-show on a new
        // host (otherwise it would sit non-cancelable & undismissible under a non-active activity).
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) = release(owner)
            override fun onDestroy(owner: LifecycleOwner) = release(owner)
            private fun release(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                if (shownEpisode != null) dialog?.dismiss()
                // Cleared unconditionally so the dialog-exists guard in showIfNeeded cannot block
                // a later re-show.
                dialog = null
                // If still pending, re-present on another current host.
                currentHost?.invoke()?.takeIf { it !== activity }?.let { showIfNeeded(it) }
            }
        })
        val title = activity.getString(
            if (p.kind == FocusInvalidKind.DISBANDED) R.string.focus_invalid_disbanded_title
            else R.string.focus_invalid_removed_title,
        )
        val body = message(activity, p.kind, groupName)
        val cancel = activity.getString(R.string.focus_dialog_end_focus)
        val confirm = activity.getString(R.string.focus_invalid_reselect)
        // Not cancelable, so only confirm or cancel closes it; onDismiss drops the reference
        // either way.
        dialog = ComposeDialogManager.showMessageDialog(
            context = activity,
            title = title,
            message = body,
            confirmText = confirm,
            cancelText = cancel,
            showCancel = true,
            showOverlayBackground = false,
            cancelable = false,
            onConfirm = { reselect(activity, p.episode) },
            onCancel = { launcher.endFocus(activity) },
            onDismiss = { dialog = null },
        )
    }

    /** Body per kind; generic copy when the group name is absent. */
    private fun message(activity: FragmentActivity, kind: FocusInvalidKind, name: String?): String =
        when {
            // Named branches come first; a null name drops to the generic copy for the same kind.
            kind == FocusInvalidKind.DISBANDED && name != null ->
                activity.getString(R.string.focus_invalid_disbanded_message, name)
            kind == FocusInvalidKind.DISBANDED ->
                activity.getString(R.string.focus_invalid_disbanded_message_generic)
            name != null ->
                activity.getString(R.string.focus_invalid_removed_message, name)
            else -> activity.getString(R.string.focus_invalid_removed_message_generic)
        }

    /** Mark a re-select as in flight, hide the dialog and open the group picker in re-select mode. */
    private fun reselect(activity: FragmentActivity, episode: String) {
        // Flagged before the picker starts so that this host's onStop release, which re-offers the
        // dialog to the current host, is turned away by the in-flight check instead of re-showing
        // over the picker.
        launcher.beginReselect()
        dialog?.dismiss(); dialog = null
        activity.startActivity(FocusGroupPickerActivity.reselectIntent(activity, episode))
    }
}
