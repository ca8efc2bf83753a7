/*
 * Hosts a Compose page that renders NotificationTestViewModel state and sends user intents back
 * through dispatch. Page visibility follows the lifecycle of the owner returned by
 * detailBackOwner(), not the fragment's own: each start sets the visible flag and dispatches
 * Resume, and each stop or destroy clears it. While that owner is STARTED, view-model effects are
 * collected and turned into either a NotificationFixJump settings jump or a help link opened in an
 * external browser. The visible flag controls both whether dialogs are shown in the content and
 * whether a delayed jump still goes ahead.
 */
package com.jalnoria.android.setting.notificationtest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.NotificationFixJump
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.openExternalBrowser
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailBackOwner
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.setting.BackgroundConnectionHelpLink
import com.jalnoria.android.setting.notificationtest.mvi.NotificationTestContract
import com.jalnoria.android.setting.notificationtest.mvi.NotificationTestViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class NotificationTestFragment : Hilt_NotificationTestFragment(), SettingsIdiomPage {
    /**
     * Scoped to this fragment by viewModels(), so state survives configuration changes with the
     * fragment.
     */
    private val viewModel: NotificationTestViewModel by viewModels()
    /**
     * Compose state, so changing it recomposes the content with new dialog visibility. It stays
     * false until onViewCreated reads the owner's current state.
     */
    private val visible = mutableStateOf(false)

    /**
     * Delegates to the view model so a caller can ask whether a return route belongs to this page.
     */
    fun matchesReturn(route: NotificationTestReturnRoute): Boolean = viewModel.matchesReturn(route)

    /**
     * Reads the current state snapshot without suspending. It is true whenever a run is recorded
     * in running.
     */
    fun hasActiveRun(): Boolean = viewModel.state.value.running != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, tying it to
            // the fragment view rather than to window detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) {
                    // Collection pauses while the composition's lifecycle is below STARTED.
                    val state by viewModel.state.collectAsStateWithLifecycle()
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .detailPageInsets(containerPadsBottom()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The back button is shown only when DualPaneUtils says this pane needs
                        // one, and a click pops this fragment through detailNavigation().
                        TitleBar(
                            title = getString(R.string.notification_test_entry),
                            showBackButton = DualPaneUtils.showsDetailBackButton(this@NotificationTestFragment)
                        ) {
                            detailNavigation().pop(this@NotificationTestFragment)
                        }
                        // Dialogs are driven by the visible flag, so they hide whenever the
                        // back-state owner stops.
                        NotificationTestContent(
                            state = state,
                            onIntent = viewModel::dispatch,
                            dialogsVisible = visible.value
                        )
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val backStateLifecycleOwner = detailBackOwner()
        // Seeds the flag from the owner's current state so it is correct before the observer
        // receives any event.
        visible.value = backStateLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        backStateLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                visible.value = true
                // Resume is sent on every start, including when the page comes back after another
                // screen covered it.
                viewModel.dispatch(NotificationTestContract.Intent.Resume)
            }

            override fun onStop(owner: LifecycleOwner) {
                visible.value = false
            }

            override fun onDestroy(owner: LifecycleOwner) {
                visible.value = false
            }
        })
        // Runs in the view's scope, so collection ends with the view. repeatOnLifecycle cancels
        // the collector when the owner stops and starts a new one on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            backStateLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is NotificationTestContract.Effect.OpenFix -> openFix(effect.fix)
                        NotificationTestContract.Effect.OpenGuide -> openExternalBrowser(
                            requireActivity(),
                            BackgroundConnectionHelpLink.build(BackgroundConnectionHelpLink.Source.NOTIFICATION_SETTINGS)
                        )
                    }
                }
            }
        }
    }

    private fun openFix(fix: NotificationFix) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Taken before switching threads, so the IO probe uses the application context rather
            // than the fragment's.
            val appContext = requireContext().applicationContext
            // For example, MESSAGE_CATEGORY triggers the group-blocked probe. Any other value
            // short-circuits to false with no IO call.
            val isMessageFix = fix == NotificationFix.MESSAGE_CATEGORY
            // Only the message-category fix needs the group-blocked state; it is probed off the main thread.
            val messageCategoryGroupBlocked = isMessageFix &&
                withContext(Dispatchers.IO) { NotificationFixJump.isMessageGroupBlocked(appContext) }
            // The page may have been hidden while probing; skip the jump then.
            if (!visible.value) return@launch
            // A false result means the settings screen could not be opened, so the failure is
            // logged and a toast is shown.
            if (!NotificationFixJump.open(requireActivity(), fix, messageCategoryGroupBlocked)) {
                L.w { "[NotificationTest] fix_failed fix=$fix" }
                ToastUtil.show(R.string.notification_settings_open_fail)
            }
        }
    }

    companion object {
        /**
         * The shell flag defaults to false and is kept in the fragment arguments under
         * "notification_test_shell", so it survives fragment recreation.
         */
        fun newInstance(shell: Boolean = false): NotificationTestFragment =
            NotificationTestFragment().apply { arguments = Bundle().apply { putBoolean("notification_test_shell", shell) } }
    }
}
