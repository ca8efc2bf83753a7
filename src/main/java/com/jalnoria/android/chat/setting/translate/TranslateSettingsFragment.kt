/*
 * Shows a Compose settings page for one conversation target and connects it to an MVI view model.
 * The target is read lazily from the arguments that newInstance writes, and it is handed to the
 * view model's factory when the view model is created. The page is usable only when a target
 * exists and the backend reports support; otherwise it builds an empty view and then pops itself.
 * When usable, the Compose content collects the view model's state and sends user actions as
 * intents, while onViewCreated collects effects and turns them into toasts.
 */
package com.jalnoria.android.chat.setting.translate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.TranslateSettingsViewModelFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.setting.ConversationTargetArgs
import com.jalnoria.android.chat.setting.conversationTargetArg
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsContract
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel
import com.jalnoria.android.chat.translate.backend.TranslateBackend
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import jalnoria.android.messageserialization.For
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Translation settings page for a conversation target: select an option, and retry or cancel
 * a download. The [For] target is read from the fragment arguments.
 */
@AndroidEntryPoint
class TranslateSettingsFragment : Hilt_TranslateSettingsFragment(), SettingsIdiomPage {

    /**
     * Hilt injects this field when the fragment attaches, so it is already set when usable reads
     * it in onCreateView and onViewCreated.
     */
    @Inject
    lateinit var translateBackend: TranslateBackend

    /**
     * Lazy, so the arguments are read on first access. The value is null when the arguments carry
     * no target, and a null target makes the page unusable.
     */
    private val target: For? by lazy { conversationTargetArg() }

    // The target reaches the ViewModel through Hilt's creation callback; without a target the
    // default extras are used.
    internal val viewModel: TranslateSettingsViewModel by viewModels(extrasProducer = {
        val target = target ?: return@viewModels defaultViewModelCreationExtras
        defaultViewModelCreationExtras.withCreationCallback<TranslateSettingsViewModelFactory> { factory ->
            factory.create(target)
        }
    })

    /**
     * Recomputed on every read, including the backend check. onCreateView and onViewCreated each
     * evaluate it separately.
     */
    private val usable: Boolean
        get() = target != null && translateBackend.isSupported()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An unusable page returns an empty FrameLayout instead of Compose content, so the
        // composable that reads viewModel is never set up; onViewCreated then closes the page.
        if (!usable) {
            return FrameLayout(inflater.context)
        }
        // Evaluated once, outside the composition, and captured as a plain Boolean by the content
        // lambda.
        val safePadsBottom = containerPadsBottom()
        return ComposeView(inflater.context).apply {
            // Ties disposal of the composition to the view's lifecycle, so it is released when the
            // fragment's view is destroyed, not only when the fragment itself is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) {
                    MainContent(padsBottom = safePadsBottom)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!usable) {
            L.w { "[Translate] settings page left hasTarget=${target != null} supported=${translateBackend.isSupported()}" }
            // The early return after the pop also skips the effect collection below.
            detailNavigation().pop(this)
            return
        }
        // Collects one-shot effects while the view is at least started.
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the inner block when the view stops and restarts it on the
            // next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is TranslateSettingsContract.Effect.ShowToast -> ToastUtil.show(effect.res)
                    }
                }
            }
        }
    }

    @Composable
    private fun MainContent(padsBottom: Boolean) {
        // collectAsState subscribes to the state flow and recomposes this function each time a new
        // state is emitted.
        val state by viewModel.state.collectAsState()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .detailPageInsets(padsBottom),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Back from the title bar pops this page through the same detail navigation used for
            // the unusable case.
            TitleBar(
                title = getString(R.string.chat_translate_setting_title),
                onBack = { detailNavigation().pop(this@TranslateSettingsFragment) }
            )
            // Each callback maps one UI event to exactly one dispatched intent.
            TranslateSettingsContent(
                state = state,
                onSelect = { viewModel.dispatch(TranslateSettingsContract.Intent.Select(it)) },
                onRetry = { viewModel.dispatch(TranslateSettingsContract.Intent.RetryDownload) },
                onCancel = { viewModel.dispatch(TranslateSettingsContract.Intent.CancelDownload) },
            )
        }
    }

    companion object {
        /**
         * Puts the target into the arguments that conversationTargetArg reads later. A fragment
         * created without these arguments has a null target and closes itself in onViewCreated.
         */
        fun newInstance(target: For): TranslateSettingsFragment = TranslateSettingsFragment().apply {
            arguments = ConversationTargetArgs.bundle(target)
        }
    }
}
