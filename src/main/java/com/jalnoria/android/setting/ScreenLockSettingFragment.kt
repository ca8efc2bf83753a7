/*
 * Hosts the screen-lock settings page, where pattern and passcode locks are turned on or off
 * through a multi-step flow driven by ScreenLockSettingsViewModel. Switch taps and dialog choices
 * become ScreenLockContract intents sent to the model. The model stages a pending operation, which
 * launchReady takes and turns into an activity launch for binding, verification or setup. Each
 * activity result returns as a Result intent that carries the same request id, the stage it
 * answers and a success flag. Dialogs and launches are active only while the page's detail back
 * owner is at least STARTED, and every onResume dispatches Refresh.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsRow
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSwitchRow
import com.jalnoria.android.base.utils.pane.detailPageInsets

/**
 * Fragment side of the flow: renders the hoisted content, collects model state and effects, and
 * owns the three result launchers.
 */
@AndroidEntryPoint
class ScreenLockSettingFragment : Hilt_ScreenLockSettingFragment(), SettingsIdiomPage {
    /**
     * Scoped to this fragment, so the pending operation survives configuration changes along with
     * the model.
     */
    private val model: ScreenLockSettingsViewModel by viewModels()

    /**
     * Launchers are created as fields because an ActivityResult launcher must be registered before
     * the fragment reaches STARTED. The request id is read back from the result data and is null
     * when the activity returned no data. Only RESULT_OK counts as success, so a cancel is
     * reported as false.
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
     * Same as the binding launcher, but the result is tagged AwaitingVerification so the model can
     * match it to the verification step.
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
     * Tagged AwaitingSetup, for the activity that creates a pattern or passcode.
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
        // Disposes the composition when the view's lifecycle is destroyed rather than when the
        // view detaches, so it follows the fragment's view, not the fragment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Dialogs are only shown while the page is at least STARTED.
        var toggleDialogShown by mutableStateOf(false)
        (view as ComposeView).setContent {
            // Recomposes on every state change; the switches, the optional rows and both dialogs
            // all read from this one snapshot.
            val state by model.state.collectAsState()
            // ownsWindow() is passed so the theme knows whether this page controls the window.
            JalnoriaTheme(ownsWindow = ownsWindow()) {
                // Only callbacks are passed down; every change is routed through model.dispatch or
                // detail navigation, and the content holds no state of its own.
                ScreenLockSettingsContent(
                    state = state,
                    padsBottom = containerPadsBottom(),
                    showBack = DualPaneUtils.showsDetailBackButton(this@ScreenLockSettingFragment),
                    onBack = { detailNavigation().pop(this@ScreenLockSettingFragment) },
                    onToggle = { kind, enabled -> model.dispatch(ScreenLockContract.Intent.Toggle(kind, enabled)) },
                    onPath = { enabled -> model.dispatch(ScreenLockContract.Intent.SetShowPath(enabled)) },
                    onTimeout = {
                        detailNavigation().push(
                            this@ScreenLockSettingFragment,
                            SetPasscodeTimeoutDestination
                        )
                    },
                )
                // The choice dialog appears only while the pending operation is at
                // ChoosingBinding; no pending operation, or any other stage, shows nothing.
                if (toggleDialogShown) {
                    when (state.pending?.stage) {
                        ScreenLockContract.Stage.ChoosingBinding -> {
                            BindingChoiceDialog(
                                onDismiss = { model.dispatch(ScreenLockContract.Intent.DismissBinding) },
                                onChoose = { type -> model.dispatch(ScreenLockContract.Intent.ChooseBinding(type)) },
                            )
                        }

                        else -> Unit
                    }
                }
                // Both buttons and outside dismissal end the prompt; only the confirm button
                // dispatches BeginBinding.
                if (toggleDialogShown && state.promptBinding) {
                    AlertDialog(
                        onDismissRequest = { model.dispatch(ScreenLockContract.Intent.DismissPrompt) },
                        confirmButton = {
                            TextButton(onClick = { model.dispatch(ScreenLockContract.Intent.BeginBinding) }, content = bindAccountPromptBindButtonText)
                        },
                        dismissButton = {
                            TextButton(onClick = { model.dispatch(ScreenLockContract.Intent.DismissPrompt) }, content = bindAccountPromptNotNowButtonText)
                        },
                        title = bindAccountPromptTitleText,
                        text = bindAccountPromptMessageText,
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
                // Set at the start of each STARTED window, so a dialog still required by the state
                // reappears when the page returns.
                toggleDialogShown = true
                try {
                    // StateFlow collection delivers the current value on subscribe. A launch
                    // staged while the page was below STARTED is therefore started as soon as the
                    // page is visible again.
                    launch {
                        model.state.collect {
                            // Drain any pending launch the VM populated.
                            launchReady()
                        }
                    }
                    // Disabled is the only effect handled here. A Pattern kind shows the
                    // pattern-disabled toast, and every other kind shows the passcode one.
                    launch {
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
                    // Runs on cancellation as well, so leaving STARTED always hides both dialogs
                    // before the block is re-run.
                    toggleDialogShown = false
                }
            }
        }
    }

    /**
     * Starts at most one activity per call, chosen by the stage of the launch the model hands
     * over.
     */
    private fun launchReady() {
        // A null result means nothing is ready to launch; that is the common case on ordinary
        // state emissions.
        val pending = model.takeVisibleLaunch() ?: return
        when (pending.stage) {
            // The chosen binding type from the choice dialog is forwarded. The request id travels
            // with the launch so bindingLauncher can report it back.
            ScreenLockContract.Stage.ReadyForBinding -> bindingLauncher.launch(
                Intent(requireContext(), BindAccountActivity::class.java)
                    .putExtra("INTENT_EXTRA_TYPE", pending.bindingType)
                    .putExtra("com.jalnoria.android.security.REQUEST_ID", pending.requestId)
            )

            // Opens the lock screen in verification mode to confirm the existing lock before a
            // change.
            ScreenLockContract.Stage.ReadyForVerification -> verificationLauncher.launch(
                Intent(requireContext(), ScreenLockActivity::class.java)
                    .putExtra("verification_mode", true)
                    .putExtra("com.jalnoria.android.security.REQUEST_ID", pending.requestId)
            )

            // Pattern opens SetPatternActivity; any other kind opens SetPasscodeActivity. Both
            // results return through setupLauncher.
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
        // Reloads lock settings on each resume, so changes made in the launched activities or the
        // timeout page appear when the user returns.
        model.dispatch(ScreenLockContract.Intent.Refresh)
    }
}

/**
 * Hoisted screen-lock settings: header, lock toggles, timeout and pattern path options,
 * plus the binding-choice dialog (email or phone).
 */
@Composable
fun ScreenLockSettingsContent(
    state: ScreenLockContract.State,
    padsBottom: Boolean,
    showBack: Boolean,
    onBack: () -> Unit,
    onToggle: (ScreenLockContract.Kind, Boolean) -> Unit,
    onPath: (Boolean) -> Unit,
    onTimeout: () -> Unit,
) {
    // Fills the pane with the theme background, under a title bar and above a scrolling body.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(JalnoriaTheme.colors.bg)
            // 详情页内缩；底部是否内缩由 padsBottom 决定。
            .detailPageInsets(padsBottom),
    ) {
        // The back button shows only when DualPaneUtils says this detail page needs one.
        TitleBar(
            title = stringResource(id = R.string.settings_screen_lock),
            showBackButton = showBack,
            onBack = onBack,
        )

        // 可滚动的内容区，占满标题栏下方剩余高度。
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
            verticalArrangement = Arrangement.Top,
        ) {
            // 首组紧贴 TitleBar 下方。
            Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))

            // The two lock switches share one group and the same enablement rule.
            JalnoriaSettingsGroup {
                // Disabled while any operation is pending, so a second toggle cannot start while a
                // bind, verify or setup step is unfinished. remember(onToggle) keeps the same
                // lambda across recompositions unless onToggle changes.
                JalnoriaSwitchRow(
                    title = stringResource(id = R.string.settings_pattern_lock),
                    checked = state.pattern,
                    enabled = state.pending == null,
                    modifier = Modifier.background(JalnoriaSettingsDefaults.rowSurfaceColor),
                    contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
                    onCheckedChange = remember(onToggle) {
                        { on -> onToggle(ScreenLockContract.Kind.Pattern, on) }
                    },
                )
                // Same rules as the pattern switch, but it reports Kind.Passcode.
                JalnoriaSwitchRow(
                    title = stringResource(id = R.string.settings_passcode_lock),
                    checked = state.passcode,
                    enabled = state.pending == null,
                    modifier = Modifier.background(JalnoriaSettingsDefaults.rowSurfaceColor),
                    contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
                    onCheckedChange = remember(onToggle) {
                        { on -> onToggle(ScreenLockContract.Kind.Passcode, on) }
                    },
                )
            }

            // The timeout row shows only when at least one lock is on. For example, pattern off
            // and passcode on still shows it.
            if (state.pattern || state.passcode) {
                Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
                // Read during composition so passcodeTimeoutLabel can resolve the label; the row's
                // value stays null when state.timeout is null.
                val context = LocalContext.current
                JalnoriaSettingsGroup {
                    JalnoriaSettingsRow(
                        label = stringResource(id = R.string.settings_screen_lock_timeout),
                        value = state.timeout?.let { passcodeTimeoutLabel(context, it) },
                        onClick = onTimeout,
                    )
                }
            }

            // Show-path applies only to the pattern lock, so the group and its description are
            // hidden when the pattern is off.
            if (state.pattern) {
                Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
                JalnoriaSettingsGroup {
                    // Toggling sends SetShowPath directly; there is no binding or verification
                    // step for this option.
                    JalnoriaSwitchRow(
                        title = stringResource(id = R.string.settings_pattern_show_path),
                        checked = state.showPath,
                        onCheckedChange = onPath,
                        modifier = Modifier.background(JalnoriaSettingsDefaults.rowSurfaceColor),
                        enabled = state.pending == null,
                        contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
                    )
                }
                // Sits outside the group as secondary helper text under the switch.
                Text(
                    text = stringResource(id = R.string.settings_pattern_show_path_desc),
                    color = JalnoriaTheme.colors.textSecondary,
                    style = JalnoriaTheme.typography.p3,
                )
            }

            // Trailing space so the last group does not end flush with the scroll bottom.
            Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
        }
    }
}

// ── Hoisted binding dialogs ─────────────────────────────────────────────────

@Composable
internal fun BindingChoiceDialog(onDismiss: () -> Unit, onChoose: (String) -> Unit) {
    // Read once in composition, because the container colour is passed as a plain value.
    val bg = JalnoriaTheme.colors.bg
    // The confirm button chooses email and the dismiss-slot button chooses phone. Tapping phone
    // calls onChoose("TYPE_BIND_PHONE"), while dismissing outside the dialog calls only onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = bindAccountMethodTitleText,
        confirmButton = {
            TextButton(onClick = remember(onChoose) { { onChoose("TYPE_BIND_EMAIL") } }, content = bindEmailButtonText)
        },
        dismissButton = {
            TextButton(onClick = remember(onChoose) { { onChoose("TYPE_BIND_PHONE") } }, content = bindPhoneNumberButtonText)
        },
        containerColor = bg,
    )
}
