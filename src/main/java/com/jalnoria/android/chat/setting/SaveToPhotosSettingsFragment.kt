package com.jalnoria.android.chat.setting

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
import com.jalnoria.android.ChatSettingViewModelFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import jalnoria.android.messageserialization.For
import javax.inject.Inject

/**
 * Per-conversation "Save to Photos" override, wired to [ChatSettingViewModel.saveToPhotos].
 * The Default option's caption shows the current global default.
 */
@AndroidEntryPoint
class SaveToPhotosSettingsFragment : Hilt_SaveToPhotosSettingsFragment(), SettingsIdiomPage {

    @Inject
    lateinit var userManager: UserManager

    /**
     * This is null when the arguments carry no conversation target.
     */
    private val target: For? by lazy { conversationTargetArg() }

    /**
     * With a target, the view model is built through ChatSettingViewModelFactory for that
     * conversation. Without one, default extras are passed, but MainContent is never composed, so
     * this lazy view model is never created.
     */
    private val chatSettingViewModel: ChatSettingViewModel by viewModels(
        extrasProducer = {
            target?.let { t ->
                defaultViewModelCreationExtras.withCreationCallback<ChatSettingViewModelFactory> {
                    it.create(t)
                }
            } ?: defaultViewModelCreationExtras
        },
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // An empty placeholder still lets onViewCreated run, which logs and pops this page.
        if (target == null) return FrameLayout(inflater.context)
        // This is read once when the view is created and passed into the composition, not read
        // again on recomposition.
        val padsBottom = containerPadsBottom()
        return ComposeView(inflater.context).apply {
            // The composition lives only as long as the fragment's view, not the fragment, so it
            // is rebuilt when the view is recreated.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) { MainContent(padsBottom) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (target == null) {
            L.w { "[SaveToPhotosSettings] page without a conversation" }
            detailNavigation().pop(this)
        }
    }

    @Composable
    private fun MainContent(padsBottom: Boolean) {
        val saveToPhotos: Int? by chatSettingViewModel.saveToPhotos.collectAsState()
        Column(
            modifier = Modifier.fillMaxSize().detailPageInsets(padsBottom),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TitleBar(
                title = getString(R.string.me_save_to_photos),
                onBack = { detailNavigation().pop(this@SaveToPhotosSettingsFragment) }
            )
            SaveToPhotosSettingsContent(
                selected = saveToPhotos,
                defaultLabel = defaultOptionLabel(),
                onSelect = { newValue ->
                    if (saveToPhotos != newValue) chatSettingViewModel.setSaveToPhotos(newValue)
                },
            )
        }
    }

    /** The "Default" row's caption tracks the current global default. */
    private fun defaultOptionLabel(): String {
        // Missing user data counts as the global default being off.
        val globalState = if (userManager.getUserData()?.saveToPhotos == true) R.string.save_to_photos_on
        else R.string.save_to_photos_off
        return getString(R.string.save_to_photos_default, getString(globalState))
    }

    companion object {
        fun newInstance(target: For) = SaveToPhotosSettingsFragment().apply {
            arguments = ConversationTargetArgs.bundle(target)
        }
    }
}
