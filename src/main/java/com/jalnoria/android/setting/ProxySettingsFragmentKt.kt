/*
 * Builds the proxy settings screen from a view model's state flow and its one-shot event stream.
 * Field edits, recheck and save go straight to the view model, and its events open, close or flag
 * a passphrase dialog and raise toasts. The dialog's visibility and error flag live in saveable
 * local state, while the saving flag comes from the view model state.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.jalnoria.android.R
import com.jalnoria.android.base.ui.compose.JalnoriaScreen
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.pane.consumeContainerInsets
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel

@Composable
fun ProxySettingsScreen(
    viewModel: ProxySettingsViewModel,
    onBack: () -> Unit,
    onToast: (Int) -> Unit,
    visibleOwner: LifecycleOwner,
    padsBottom: Boolean,
) {
    val uiState by viewModel.uiState.collectAsState()
    // The owner's lifecycle state is observed so the dialog can be hidden whenever that owner
    // drops below STARTED.
    val lifecycleState by visibleOwner.lifecycle.currentStateFlow.collectAsState()
    // Being saveable, an open dialog comes back after the activity is recreated.
    var showPassphraseDialog by rememberSaveable { mutableStateOf(false) }
    var passphraseError by rememberSaveable { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        // Events are collected only while visibleOwner is at least STARTED; collection is
        // cancelled on stop and begins again on the next start, and the Unit key means a new
        // visibleOwner does not restart it.
        visibleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.events.collect { event ->
                when (event) {
                    ProxySettingsViewModel.UiEvent.Saved -> {
                        // The dialog is closed even if it was never open.
                        showPassphraseDialog = false
                        onToast(R.string.proxy_saved)
                    }

                    ProxySettingsViewModel.UiEvent.NeedPassphrase -> {
                        // Clearing the error first means a fresh prompt never shows an earlier
                        // wrong-passphrase state.
                        passphraseError = false
                        showPassphraseDialog = true
                    }

                    ProxySettingsViewModel.UiEvent.WrongPassphrase -> {
                        // The dialog stays open with its error shown so the user can retry.
                        passphraseError = true
                        onToast(R.string.proxy_passphrase_wrong_toast)
                    }

                    is ProxySettingsViewModel.UiEvent.Toast -> {
                        // Any toast event also closes the dialog.
                        showPassphraseDialog = false
                        onToast(event.resId)
                    }
                }
            }
        }
    }

    Box(modifier = Modifier.consumeContainerInsets(padsBottom)) {
        // The content applies the scaffold padding and consumes it as insets so nested layouts do
        // not pad for it again.
        JalnoriaScreen(
            stringResource(R.string.proxy_settings_title),
            onNavigateBack = onBack,
            containerColor = JalnoriaTheme.colors.bg
        ) { padding ->
            ProxySettingsContent(
                state = uiState,
                onUseProxyChange = { viewModel.onUseProxyChange(it) },
                onProtectCallIpChange = { viewModel.onProtectCallIpChange(it) },
                onAddressChange = { viewModel.onAddressChange(it) },
                onRecheck = { viewModel.checkConnectivity() },
                onSave = { viewModel.save() },
                modifier = Modifier
                    .padding(padding)
                    .consumeWindowInsets(padding)
            )
        }
    }

    // Visibility needs both the flag and a started owner, so a dialog hidden while stopped
    // reappears on return; dismissal is ignored while a save is running.
    ProxyPassphraseDialog(
        isVisible = showPassphraseDialog && lifecycleState.isAtLeast(Lifecycle.State.STARTED),
        isError = passphraseError,
        isSaving = uiState.isSaving,
        onConfirm = { viewModel.saveWithPassphrase(it) },
        onDismiss = {
            if (!uiState.isSaving) showPassphraseDialog = false
        }
    )
}
