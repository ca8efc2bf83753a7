package com.jalnoria.android.migration.v2.handoff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.login.LoginActivity
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService
import com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Entry point of the migration hand-off: renders the entry screen and routes its effects to the
 * receiver, the login screen, or a plain finish.
 */
@AndroidEntryPoint
class MigrationHandoffEntryActivity : Hilt_MigrationHandoffEntryActivity() {

    private val viewModel by viewModels<MigrationHandoffEntryViewModel>()

    /**
     * Whether this activity started the no-login receiver itself. Only a finish without it (user
     * backing out) cancels [MigrationTransferService].
     */
    private var receiveStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Credentials are handled on this screen — no screenshots, no task switcher preview.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        setContent {
            JalnoriaTheme {
                val state by viewModel.state.collectAsState()

                MigrationHandoffEntryScreen(
                    state = state,
                    onIntent = viewModel::onIntent,
                )
            }
        }

        lifecycleScope.launch {
            // Effects are collected only while started, so no activity is launched or finished
            // from the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effects.collect { effect ->
                    when (effect) {
                        MigrationHandoffEntryEffect.StartReceive -> startReceive()
                        MigrationHandoffEntryEffect.OpenLogin -> openLogin()
                        MigrationHandoffEntryEffect.Finish -> finish()
                    }
                }
            }
        }

        // Sent on every onCreate, including recreation, to the same retained ViewModel.
        viewModel.onIntent(
            MigrationHandoffEntryIntent.Start(
                autoStart = intent.getBooleanExtra("extra_auto_start", false),
            )
        )
    }

    /**
     * Hands off to the existing receiver on the same-device path, with an empty account and the
     * credential hand-off flag set.
     */
    private fun startReceive() {
        // Set before finish() so onDestroy leaves the service running for the receiver that now
        // owns it.
        receiveStarted = true
        L.i { "[MigrationV2][Handoff] starting the no-login receiver" }

        startActivity(
            Intent(this, MigrationP2pReceiveActivity::class.java)
                .putExtra("extra_account", "")
                .putExtra("extra_same_device", true)
                .putExtra("extra_credential_handoff", true)
        )
        finish()
    }

    private fun openLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // isFinishing skips destroys from configuration changes, so a rotation never cancels the
        // transfer. A finish from openLogin or Finish does cancel it.
        if (isFinishing && !receiveStarted) MigrationTransferService.cancel(this)
        super.onDestroy()
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, MigrationHandoffEntryActivity::class.java)
    }
}
