/*
 * Asks SettingRepo whether a newer build exists for this version and channel, shows the matching
 * dialog, and hands the user's choice to UpdateDelivery. checkUpdate runs one check tied to a
 * fragment's view lifecycle. The optional path goes through deliver, which skips while a delivery
 * is in progress. The forced path keeps a single dialog in forceDialog that stays until
 * dismissForceUpdateDialog or the next forced dialog removes it. The callback set by
 * setOnForcedHandOff is passed to every delivery.
 */
package com.jalnoria.android.setting

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.PackageUtil
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.widget.ComposeDialog
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.DialogCloseReason
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.setting.data.CheckUpdateResponse
import com.jalnoria.android.setting.repo.SettingRepo
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Asks the server for a newer build and offers it: an optional update as a dismissible dialog, a
 * forced one as a dialog that stays until the update is handed to [delivery].
 */
class UpdateManager @Inject constructor(
    private val settingRepo: SettingRepo,
    private val environmentHelper: EnvironmentHelper,
    private val globalConfigHttpClient: ChativeHttpClient,
    private val urlManager: UrlManager,
    private val userManager: UserManager,
    private val delivery: UpdateDelivery,
) {
    /**
     * This is a no-op until set. It is read when a delivery starts, so a callback set after a
     * dialog appears still applies.
     */
    private var onForcedHandOff: () -> Unit = {}
    private var forceDialog: ComposeDialog? = null

    fun setOnForcedHandOff(callback: () -> Unit) {
        onForcedHandOff = callback
    }

    /** The About page's "check for updates": [busy] is true while the request runs. */
    fun checkUpdate(fragment: Fragment, busy: MutableStateFlow<Boolean>, wait: PageWait): Job =
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // busy is set before the request, and the finally block clears it on success, failure
            // and cancellation alike.
            busy.value = true
            try {
                val result = settingRepo.checkUpdate(PackageUtil.getAppVersionName().orEmpty(), environmentHelper.channelName)
                // The check time is recorded whenever the request returns, whatever status it
                // carries, but not when it throws.
                userManager.update { lastCheckUpdateTime = System.currentTimeMillis() }
                val response = result.data
                // If the fragment has left its activity by now, no toast or dialog appears, though
                // busy is still cleared.
                val activity = fragment.activity ?: return@launch
                when {
                    // A nonzero status shows the server's reason, or the generic message when the
                    // reason is null.
                    result.status != 0 -> ToastUtil.show(result.reason ?: activity.getString(R.string.status_upgrade_param_exception))
                    response == null || !response.update -> ToastUtil.show(R.string.settings_version_is_latest)
                    response.force -> showForceUpdateDialog(activity, response)
                    else -> showUpdateDialog(activity, response) { reason ->
                        if (reason == DialogCloseReason.CONFIRM) deliver(activity, response)
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation, for example when the view is destroyed, is rethrown so that it
                // does not show the failure toast.
                throw e
            } catch (e: Exception) {
                // Only the exception's class name is logged.
                L.w { "[Update] check failed error=${e.javaClass.simpleName}" }
                ToastUtil.show(R.string.status_upgrade_param_exception)
            } finally {
                busy.value = false
            }
        }

    /**
     * The message joins whichever of version and notes are non-null with a newline, for example
     * "2.1\nFixes", or just the notes when the version is null.
     */
    fun showUpdateDialog(
        activity: Activity,
        response: CheckUpdateResponse,
        onClosed: (DialogCloseReason) -> Unit,
    ): ComposeDialog? = ComposeDialogManager.showMessageDialog(
        context = activity,
        title = activity.getString(R.string.status_upgrade_title),
        message = listOfNotNull(response.version, response.notes).joinToString("\n"),
        confirmText = activity.getString(R.string.status_upgrade_button_install),
        cancelText = activity.getString(R.string.status_upgrade_button_cancle),
        onCloseRequested = onClosed,
    )

    /** A forced update can't be dismissed; confirming hands it off and keeps the dialog up. */
    fun showForceUpdateDialog(activity: Activity, response: CheckUpdateResponse) {
        // Any earlier forced dialog is dismissed first, so repeated checks never stack two of
        // them.
        forceDialog?.dismiss()
        // autoDismiss false keeps the dialog up after confirming. This confirm calls delivery
        // directly, without the isInProgress check that deliver applies.
        forceDialog = ComposeDialogManager.showMessageDialog(
            context = activity,
            title = activity.getString(R.string.status_upgrade_title),
            message = listOfNotNull(response.version, response.notes).joinToString("\n"),
            confirmText = activity.getString(R.string.status_upgrade_button_install),
            showCancel = false,
            cancelable = false,
            autoDismiss = false,
            onConfirm = { delivery.deliver(activity, UpdateOffer.of(response), true, onForcedHandOff) },
        )
    }

    /**
     * Clearing the field as well as dismissing lets a later showForceUpdateDialog start fresh.
     */
    fun dismissForceUpdateDialog() {
        forceDialog?.dismiss()
        forceDialog = null
    }

    /**
     * This follows the same path as confirming the optional dialog, so it is ignored while a
     * delivery is in progress.
     */
    suspend fun confirmOptionalUpdate(activity: FragmentActivity, response: CheckUpdateResponse) {
        deliver(activity, response)
    }

    private fun deliver(activity: Activity, response: CheckUpdateResponse) {
        // Skipping here stops repeated confirms from starting a second delivery while one is
        // running.
        if (delivery.isInProgress) return
        // The response's own force flag is passed, so a forced response reaching this path is
        // still delivered as forced.
        delivery.deliver(activity, UpdateOffer.of(response), response.force, onForcedHandOff)
    }
}
