package com.jalnoria.android.chat.focus.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.focus.FocusActionLauncher
import com.jalnoria.android.chat.focus.invalid.FocusInvalidController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FocusGroupPickerActivity : Hilt_FocusGroupPickerActivity() {

    @Inject lateinit var invalidController: FocusInvalidController

    /**
     * Episode to re-select a group for; null when the picker is opened as a plain group picker.
     */
    private val reselectEpisode: String?
        get() = intent.getStringExtra(EXTRA_RESELECT_EPISODE)

    /**
     * Set once the re-select resolved, so [onDestroy] knows not to treat the resulting finish() as
     * an unanswered re-select.
     */
    private var reselectAnswered = false

    @Inject lateinit var launcher: FocusActionLauncher

    private val viewModel: FocusGroupPickerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            JalnoriaTheme {
                val state by viewModel.state.collectAsStateWithLifecycle()
                FocusGroupPickerScreen(
                    state = state,
                    onQueryChange = { viewModel.dispatch(FocusGroupPickerContract.Intent.QueryChanged(it)) },
                    onSelect = { viewModel.dispatch(FocusGroupPickerContract.Intent.Select(it)) },
                    onCancel = { viewModel.dispatch(FocusGroupPickerContract.Intent.Cancel) },
                    onDone = { viewModel.dispatch(FocusGroupPickerContract.Intent.Done) },
                )
            }
        }

        lifecycleScope.launch {
            // Effects are collected only while STARTED, so finish() never runs from a stopped
            // activity.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is FocusGroupPickerContract.Effect.Finish -> {
                            // Re-select mode sets no activity result; the caller opened it with
                            // reselectIntent rather than Contract.
                            val episode = reselectEpisode
                            if (episode != null) {
                                completeReselect(episode, effect.gid)
                            } else if (effect.gid != null) {
                                setResult(RESULT_OK, Intent().putExtra(EXTRA_GID, effect.gid))
                            } else {
                                setResult(RESULT_CANCELED)
                            }
                            // setResult has to run before finish() to reach the caller.
                            finish()
                        }
                    }
                }
            }
        }

        // In re-select mode, back press is routed through Cancel so the re-select always settles.
        if (reselectEpisode != null) {
            launcher.beginReselect()
            // Replaces the default back handling so the activity only finishes through the Finish
            // effect and completeReselect.
            onBackPressedDispatcher.addCallback(this) {
                viewModel.dispatch(FocusGroupPickerContract.Intent.Cancel)
            }
        }

        viewModel.dispatch(FocusGroupPickerContract.Intent.Load)
    }

    override fun onDestroy() {
        // A re-select that finishes without an answer still has to be ended; rotation or
        // backgrounding (not finishing) must leave it in place.
        if (isFinishing && reselectEpisode != null && !reselectAnswered) {
            launcher.endReselect()
        }
        super.onDestroy()
    }

    /**
     * Settles the re-select: a chosen group is applied, no group marks the episode's dialog as
     * handled and ends the re-select once that completes.
     */
    private fun completeReselect(episode: String, gid: String?) {
        // Set before finish() so onDestroy skips endReselect; on the no-group path the re-select
        // must stay open until markDialogHandled completes.
        reselectAnswered = true
        if (gid == null) {
            // invokeOnCompletion fires on success, failure or cancellation, so the re-select is
            // ended even if marking the dialog fails.
            invalidController.markDialogHandled(episode).invokeOnCompletion {
                launcher.endReselect()
            }
            return
        }
        launcher.applyReselectedGroup(gid)
    }

    class Contract : ActivityResultContract<Unit, String?>() {
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(context, FocusGroupPickerActivity::class.java)

        /**
         * A missing extra or any code other than RESULT_OK yields null, the same as a cancel.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): String? =
            if (resultCode == RESULT_OK) intent?.getStringExtra(EXTRA_GID) else null
    }

    companion object {
        private const val EXTRA_GID = "focus_group_gid"
        private const val EXTRA_RESELECT_EPISODE = "focus_reselect_episode"

        /** Launch the picker to re-select the group for an episode. */
        fun reselectIntent(context: Context, episode: String): Intent =
            Intent(context, FocusGroupPickerActivity::class.java)
                .putExtra(EXTRA_RESELECT_EPISODE, episode)
    }
}
