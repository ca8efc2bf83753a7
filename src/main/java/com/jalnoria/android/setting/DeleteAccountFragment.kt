/*
 * Renders the account-deletion confirmation page as Compose content inside a ComposeView. The user
 * types a text that must match the suffix from the view model's state. Each edit is sent to the
 * view model as a ChangeInput intent. The delete button opens a confirmation dialog, and
 * confirming it dispatches a Confirm intent. A wait overlay appears only while the state is busy,
 * a delete was requested from this page, and the page is the visible top. Two view-lifecycle
 * collectors hide that overlay once the state stops being busy and show a toast for each Failed
 * effect.
 */
package com.jalnoria.android.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.compose.JalnoriaButton
import com.jalnoria.android.base.ui.compose.input.JalnoriaClearableTextField
import com.jalnoria.android.base.ui.compose.input.JalnoriaTextFieldStyle
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailBackOwner
import com.jalnoria.android.base.utils.pane.detailKeyboard
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.dismissWhenLeavingVisibleTop
import com.jalnoria.android.base.utils.pane.dismissWithView
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.utils.pane.waitWhileVisibleTop
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.setting.mvi.DeleteAccountContract
import com.jalnoria.android.setting.mvi.DeleteAccountViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DeleteAccountFragment : Hilt_DeleteAccountFragment(), SettingsIdiomPage {

    /**
     * Supplies the state fields read here (busy, input, suffix), the effect flow for failures, and
     * dispatch for intents.
     */
    private val model: DeleteAccountViewModel by viewModels()

    // Wait overlay shown while a requested delete is busy and this page is the visible top.
    internal val deleteWait = PageWait(this)
    /**
     * Marks that the user confirmed a delete from this page, so a busy state alone never shows the
     * overlay.
     */
    private val deleteWaitRequested = MutableStateFlow(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition together with the view's lifecycle, so the content does not
            // outlive a destroyed view while the fragment instance stays alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reset on every new view, so a recreated view does not keep an old request. The overlay
        // shows only when busy and pending are both true: busy=true with pending=false yields
        // false, so there is no overlay.
        deleteWaitRequested.value = false
        waitWhileVisibleTop(model.state.combine(deleteWaitRequested) { state, pending -> state.busy && pending }, deleteWait)
        detailKeyboard(false, {}, savedInstanceState)
        (view as ComposeView).setContent {
            val state by model.state.collectAsState()
            // Local copy of the input text; every edit is also dispatched to the view model.
            var text by remember(model) { mutableStateOf(model.state.value.input) }
            JalnoriaTheme(ownsWindow = ownsWindow()) {
                Column(
                    modifier = Modifier.fillMaxSize().background(JalnoriaTheme.colors.bg).detailPageInsets(containerPadsBottom(), true),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The back button is shown only when DualPaneUtils says the detail pane needs
                    // one; pressing it pops this fragment through the detail navigation.
                    TitleBar(
                        title = stringResource(R.string.me_delete_account),
                        showBackButton = DualPaneUtils.showsDetailBackButton(this@DeleteAccountFragment),
                        onBack = { detailNavigation().pop(this@DeleteAccountFragment) }
                    )
                    // The weight takes the height left under the title bar, and the content
                    // scrolls inside it when it is taller.
                    Column(
                        Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = JalnoriaSettingsDefaults.pageInset)
                            .padding(top = JalnoriaSettingsDefaults.firstGroupSpacing),
                        verticalArrangement = Arrangement.spacedBy(JalnoriaSettingsDefaults.groupSpacing)
                    ) {
                        Text(
                            text = stringResource(R.string.me_delete_account_tips1),
                            color = JalnoriaTheme.colors.textPrimary,
                            style = JalnoriaTheme.typography.p2
                        )
                        // Shows the state's suffix in the tip, which is the exact text the user
                        // must type.
                        Text(
                            text = stringResource(R.string.me_delete_account_tips2, state.suffix),
                            color = JalnoriaTheme.colors.textSecondary,
                            style = JalnoriaTheme.typography.p3
                        )
                        // Input is locked while a delete is busy. Clearing sends an empty
                        // ChangeInput, so the view model's input stays in step with the field.
                        JalnoriaClearableTextField(
                            value = text,
                            onValueChange = {
                                text = it
                                model.dispatch(DeleteAccountContract.Intent.ChangeInput(it))
                            },
                            modifier = Modifier.fillMaxWidth(),
                            style = JalnoriaTextFieldStyle.Form,
                            onClear = {
                                text = ""
                                model.dispatch(DeleteAccountContract.Intent.ChangeInput(""))
                            },
                            enabled = !state.busy
                        )
                        // Compares the view model's input, not the local text, after trimming.
                        // With suffix "ab12", the input " ab12 " enables the button, while "AB12"
                        // does not, because the comparison is case-sensitive.
                        JalnoriaButton(
                            stringResource(R.string.me_delete),
                            onClick = ::confirmDelete,
                            enabled = !state.busy && state.input.trim() == state.suffix,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }

        // Hides the wait overlay whenever the state is no longer busy.
        viewLifecycleOwner.lifecycleScope.launch {
            // A StateFlow hands its current value to a new collector, so a view created while not
            // busy dismisses any leftover overlay at once.
            model.state.collect { if (!it.busy) deleteWait.dismiss() }
        }
        // Failure effects are shown only while the detail back owner is at least STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the detail back owner drops below STARTED and restarts
            // each time it returns to STARTED.
            detailBackOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                model.effect.collect { effect ->
                    when (effect) {
                        is DeleteAccountContract.Effect.Failed ->
                            ToastUtil.showLong(effect.message ?: getString(R.string.operation_failed))
                    }
                }
            }
        }
    }

    /**
     * Opens the confirmation dialog. The early return keeps a second dialog from opening while a
     * delete is already running.
     */
    private fun confirmDelete() {
        if (model.state.value.busy) return
        // The dialog is wrapped by dismissWithView, and the result is treated as nullable when it
        // is dismissed later.
        val dialog = dismissWithView(
            ComposeDialogManager.showMessageDialog(
                context = requireContext(),
                title = getString(R.string.me_delete_dialog_title),
                message = getString(R.string.me_delete_dialog_content),
                confirmText = getString(R.string.me_delete_dialog_ok),
                cancelText = getString(R.string.me_delete_dialog_cancel),
                confirmButtonColor = Color(ContextCompat.getColor(requireContext(), com.jalnoria.android.base.R.color.t_error)),
                onConfirm = {
                    // Only acts while the detail back owner is at least STARTED and no delete is in flight.
                    if (detailBackOwner().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && !model.state.value.busy) {
                        // Set before the dispatch, so the combined overlay flow already sees the
                        // request when the state turns busy.
                        deleteWaitRequested.value = true
                        // Passes the overlay's dismiss as a callback, so the view model can close
                        // the wait overlay itself.
                        model.dispatch(DeleteAccountContract.Intent.Confirm(deleteWait::dismiss))
                    }
                }
            )
        )
        // Closes the dialog if this page stops being the visible top while the dialog is still
        // open.
        dismissWhenLeavingVisibleTop { dialog?.dismiss() }
    }
}
