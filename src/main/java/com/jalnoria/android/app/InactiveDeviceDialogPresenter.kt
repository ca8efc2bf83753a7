package com.jalnoria.android.app

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.session.InactiveDeviceNotifier
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.base.widget.ComposeDialog
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.websocket.DeviceActivator
import dagger.Lazy
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the "activate this device" prompt while [InactiveDeviceNotifier] has a pending signal.
 * Owns the dialog's lifecycle — presentation, the activate action, and dismissal.
 *
 * Showing is driven by the `InactiveDeviceNotifier.pending` StateFlow and retried whenever an
 * activity is resumed ([onActivityResumed]), so the dialog has a live window to attach to.
 *
 * On success the dialog is dismissed and the notifier cleared; on failure the dialog is left
 * in place for retry.
 */
@Singleton
class InactiveDeviceDialogPresenter @Inject constructor(
    private val deviceActivator: Lazy<DeviceActivator>,
) {

    /**
     * Written from Main in the coroutine paths; shown state itself lives in
     * InactiveDeviceNotifier, this is only the handle used to dismiss.
     */
    private var dialog: ComposeDialog? = null

    /**
     * Start observing [InactiveDeviceNotifier.pending]. [currentActivity] supplies the live
     * foreground activity for the pending→true transition.
     */
    fun observe(currentActivity: () -> FragmentActivity?) {
        appScope.launch {
            // A StateFlow hands a new collector its current value, so a pending flag already true
            // when observing starts shows the prompt at once.
            InactiveDeviceNotifier.pending.collect { pending ->
                withContext(Dispatchers.Main) {
                    if (pending) {
                        // With no foreground activity nothing is shown here; onActivityResumed
                        // retries once one appears.
                        currentActivity()?.let(::showIfNeeded)
                    } else {
                        dialog?.dismiss()
                        dialog = null
                    }
                }
            }
        }
    }

    /**
     * Retry showing once an activity becomes resumed — pending may already be true from
     * background.
     */
    fun onActivityResumed(activity: FragmentActivity) {
        showIfNeeded(activity)
    }

    /**
     * Show the prompt only while pending, not over one that is already showing, and only on a
     * non-finishing, non-destroyed activity.
     */
    private fun showIfNeeded(activity: FragmentActivity) {
        if (!InactiveDeviceNotifier.pending.value) return
        // Checked in the notifier rather than via dialog, so resuming a second activity does not
        // stack another prompt.
        if (InactiveDeviceNotifier.isDialogShowing()) return
        if (activity.isFinishing || activity.isDestroyed) return

        // Done before markDialogShown, so the old dialog's onDismiss calling onDialogDismissed
        // does not undo the new mark.
        dialog?.dismiss()

        InactiveDeviceNotifier.markDialogShown()
        // Release the dialog state if the host activity goes away while it is showing.
        val observer = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                dialog = null
                InactiveDeviceNotifier.onDialogDismissed()
            }
        }
        activity.lifecycle.addObserver(observer)
        // Not cancelable and no auto-dismiss: it stays up through a running or failed activation
        // and goes away only on success, pending turning false, or host destruction.
        dialog = ComposeDialogManager.showMessageDialog(
            context = activity,
            title = activity.getString(R.string.activate_device_title),
            message = activity.getString(R.string.activate_device_tips),
            confirmText = activity.getString(R.string.activate_device),
            cancelable = false,
            showCancel = false,
            autoDismiss = false,
            onConfirm = { activate() },
            onDismiss = {
                activity.lifecycle.removeObserver(observer)
                dialog = null
                InactiveDeviceNotifier.onDialogDismissed()
            }
        )
    }

    private fun activate() {
        appScope.launch {
            try {
                val response = deviceActivator.get().activate()
                // Any non-zero status counts as a rejection.
                if (response.status != 0) {
                    // The server rejected the activation; leave the dialog open for retry.
                    L.w { "[InactiveDevice] activation rejected status=${response.status}" }
                    // A rejection with no reason gives no toast, only the log line.
                    response.reason?.let { ToastUtil.show(it) }
                    return@launch
                }

                L.i { "[InactiveDevice] activation succeeded" }
                ToastUtil.show(R.string.activate_device_success)
                // The dialog is touched on Main; the request itself runs on appScope's dispatcher.
                withContext(Dispatchers.Main) {
                    dialog?.dismiss()
                    dialog = null
                }
                // Reset the pending flag now that the dialog is closed.
                InactiveDeviceNotifier.clear()
            } catch (e: CancellationException) {
                // Never swallow cancellation — rethrow so the coroutine terminates correctly.
                throw e
            } catch (e: Exception) {
                // Surface the failure to the user and keep the dialog open for retry.
                L.e { "[InactiveDevice] activate failed: ${e.stackTraceToString()}" }
                // An exception without a message shows no toast.
                e.message?.let { ToastUtil.show(it) }
            }
        }
    }
}
