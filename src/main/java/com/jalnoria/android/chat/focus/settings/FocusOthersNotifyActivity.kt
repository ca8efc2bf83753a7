/*
 * Shows a Compose screen of still-notify items that the user can switch on or off. State flows
 * from the view model into the screen, each toggle goes back to the view model as a Toggle intent,
 * and error effects are collected separately and shown only while the activity is started.
 */
package com.jalnoria.android.chat.focus.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.showFocusError
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FocusOthersNotifyActivity : Hilt_FocusOthersNotifyActivity() {

    /**
     * Obtained through viewModels(), so the same instance survives configuration changes and keeps
     * its state.
     */
    private val viewModel: FocusOthersNotifyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            JalnoriaTheme {
                StillNotifyScreen(
                    title = getString(R.string.focus_others_still_notify),
                    state = viewModel.state.collectAsStateWithLifecycle().value.items,
                    onToggle = { item, on ->
                        viewModel.dispatch(
                            FocusOthersNotifyContract.Intent.Toggle(item, on)
                        )
                    },
                    onBack = { finish() }
                )
            }
        }
        lifecycleScope.launch {
            // Collection is cancelled on stop and restarted on start, so errors are not shown
            // while the screen is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        FocusOthersNotifyContract.Effect.ShowError -> showFocusError()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Opens the screen with a plain intent that carries no extras.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, FocusOthersNotifyActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
