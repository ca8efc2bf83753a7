package com.jalnoria.android.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailBackOwner
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.login.BindAccountActivity
import com.jalnoria.android.login.ScreenLockActivity
import com.jalnoria.android.setting.mvi.ScreenLockContract
import com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ScreenLockSettingFragment : Hilt_ScreenLockSettingFragment(), SettingsIdiomPage {
    private val model: ScreenLockSettingsViewModel by viewModels()

    /**
     * Registered as property initializers because result launchers must be registered before the
     * fragment reaches STARTED. Each callback reports the stage it was waiting on, the request id
     * echoed back in the result data (null when no data comes back), and whether the result was
     * RESULT_OK.
     */
    private val bindingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        model.dispatch(
            ScreenLockContract.Intent.Result(
                result.data?.getStringExtra("com.jalnoria.android.security.REQUEST_ID"),
                ScreenLockContract.Stage.AwaitingBinding,
                result.resultCode == Activity.RESULT_OK,
            )
        )
    }
    /**
     * Same shape as the binding callback, but tagged AwaitingVerification so the model can match
     * it to the verification step.
     */
    private val verificationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        model.dispatch(
            ScreenLockContract.Intent.Result(
                result.data?.getStringExtra("com.jalnoria.android.security.REQUEST_ID"),
                ScreenLockContract.Stage.AwaitingVerification,
                result.resultCode == Activity.RESULT_OK,
            )
        )
    }
    /**
     * Tagged AwaitingSetup; a cancelled or data-less return still dispatches, with a null id and a
     * false success flag.
     */
    private val setupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        model.dispatch(
            ScreenLockContract.Intent.Result(
                result.data?.getStringExtra("com.jalnoria.android.security.REQUEST_ID"),
                ScreenLockContract.Stage.AwaitingSetup,
                result.resultCode == Activity.RESULT_OK,
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle, so it is disposed when the view
        // is destroyed rather than on window detach.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Dialogs are only shown while the page is at least STARTED.
        var toggleDialogShown by mutableStateOf(false)
        (view as ComposeView).setContent {
            val state by model.state.collectAsState()
            JalnoriaTheme(ownsWindow = ownsWindow()) {
                ScreenLockSettingsContent(
                    state = state,
                    bottomPadding = containerPadsBottom(),
                    showBackButton = DualPaneUtils.showsDetailBackButton(this@ScreenLockSettingFragment),
                    onBack = { detailNavigation().pop(this@ScreenLockSettingFragment) },
                    onToggle = { kind, enabled -> model.dispatch(ScreenLockContract.Intent.Toggle(kind, enabled)) },
                    onToggleShowPath = { enabled -> model.dispatch(ScreenLockContract.Intent.SetShowPath(enabled)) },
                    onSetAutoLockTimeout = {
                        detailNavigation().push(
                            this@ScreenLockSettingFragment,
                            SetPasscodeTimeoutDestination
                        )
                    },
                )
                if (toggleDialogShown) {
                    // A null pending request, or any stage other than ChoosingBinding, shows no
                    // choice dialog.
                    when (state.pending?.stage) {
                        ScreenLockContract.Stage.ChoosingBinding -> {
                            BindingChoiceDialog(
                                onDismiss = { model.dispatch(ScreenLockContract.Intent.DismissBinding) },
                                onPick = { type -> model.dispatch(ScreenLockContract.Intent.ChooseBinding(type)) },
                            )
                        }

                        else -> Unit
                    }
                }
                if (toggleDialogShown && state.promptBinding) {
                    // Outside taps and the cancel button both dispatch DismissPrompt, so every way
                    // out of the prompt reaches the model the same way.
                    AlertDialog(
                        onDismissRequest = { model.dispatch(ScreenLockContract.Intent.DismissPrompt) },
                        confirmButton = {
                            TextButton(onClick = { model.dispatch(ScreenLockContract.Intent.BeginBinding) }) {
                                Text(stringResource(R.string.lock_screen_setting_prompt_bind_action))
                            }
                        },
                        dismissButton = {
                            TextButton(onClick = { model.dispatch(ScreenLockContract.Intent.DismissPrompt) }) {
                                Text(stringResource(R.string.lock_screen_cancel_button))
                            }
                        },
                        title = { Text(stringResource(R.string.lock_screen_setting_prompt_bind_title)) },
                        text = { Text(stringResource(R.string.lock_screen_setting_prompt_bind_message)) },
                        containerColor = JalnoriaTheme.colors.bg,
                    )
                }
            }
        }
        // Collection runs on detailBackOwner so it follows this page's own visibility.
        // `repeatOnLifecycle` cancels its block below STARTED and re-invokes it on return,
        // so the dialogs and in-page collectors are dropped while paused and re-armed on resume.
        viewLifecycleOwner.lifecycleScope.launch {
            detailBackOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Set on every entry to STARTED and cleared in the finally block, so dialogs track
                // each visible period.
                toggleDialogShown = true
                try {
                    launch {
                        // Because this runs only while STARTED, any launch queued while hidden
                        // fires on the first emission after the page becomes visible again.
                        model.state.collect {
                            // Drain any pending launch the VM populated.
                            launchReady()
                        }
                    }
                    launch {
                        // Effects are only consumed while STARTED, so these toasts never show for
                        // a hidden page.
                        model.effect.collect { effect ->
                            when (effect) {
                                is ScreenLockContract.Effect.Disabled -> ToastUtil.show(
                                    if (effect.kind == ScreenLockContract.Kind.Pattern) R.string.settings_pattern_disabled_title
                                    else R.string.settings_passcode_disabled_title
                                )
                            }
                        }
                    }
                    // Suspend until repeatOnLifecycle cancels this block; the finally block hides the dialogs.
                    awaitCancellation()
                } finally {
                    toggleDialogShown = false
                }
            }
        }
    }

    private fun launchReady() {
        // Returns when the model has nothing ready, so repeated state emissions start at most one
        // launch per queued request.
        val pending = model.takeVisibleLaunch() ?: return
        when (pending.stage) {
            // Every launch carries the request id under the same extra key that the result
            // callbacks read back.
            ScreenLockContract.Stage.ReadyForBinding -> bindingLauncher.launch(
                Intent(requireContext(), BindAccountActivity::class.java)
                    .putExtra("INTENT_EXTRA_TYPE", pending.bindingType)
                    .putExtra("com.jalnoria.android.security.REQUEST_ID", pending.requestId)
            )

            ScreenLockContract.Stage.ReadyForVerification -> verificationLauncher.launch(
                Intent(requireContext(), ScreenLockActivity::class.java)
                    .putExtra("verification_mode", true)
                    .putExtra("com.jalnoria.android.security.REQUEST_ID", pending.requestId)
            )

            ScreenLockContract.Stage.ReadyForSetup -> setupLauncher.launch(
                Intent(
                    requireContext(),
                    if (pending.kind == ScreenLockContract.Kind.Pattern) SetPatternActivity::class.java
                    else SetPasscodeActivity::class.java
                )
                    .putExtra("com.jalnoria.android.security.REQUEST_ID", pending.requestId)
            )

            else -> Unit
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the bind, verify and setup screens, so
        // the page reloads its state after each one.
        model.dispatch(ScreenLockContract.Intent.Refresh)
    }
}
