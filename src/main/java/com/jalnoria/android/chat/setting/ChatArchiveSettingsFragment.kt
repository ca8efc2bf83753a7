/*
 * Shows a settings page for how long a conversation's messages are kept, drawn with Compose inside
 * the fragment's view. The conversation target comes from the arguments and is used twice: to
 * build the ChatSettingViewModel through a Hilt creation callback, and to choose between group and
 * default time options. Picking a different time opens a confirm dialog worded as extending or
 * shortening, and only its confirm action calls updateArchiveTime. While the view is started,
 * archive errors from the view model appear as toasts. Without a target the page shows an empty
 * frame and pops itself.
 */
package com.jalnoria.android.chat.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.ChatSettingViewModelFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.dismissWithView
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.utils.pane.waitWhileVisibleTop
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import jalnoria.android.messageserialization.For
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChatArchiveSettingsFragment : Hilt_ChatArchiveSettingsFragment(), SettingsIdiomPage {

    @Inject
    lateinit var messageArchiveManager: MessageArchiveManager

    /**
     * Lazy, so the arguments are read on first use, after newInstance has set them; null when the
     * arguments carry no target.
     */
    private val target: For? by lazy { conversationTargetArg(this) }

    /**
     * With no target the default extras are used and no factory callback is registered; in that
     * case onViewCreated pops the page before anything reads this view model.
     */
    private val chatSettingViewModel: ChatSettingViewModel by viewModels(
        extrasProducer = {
            target?.let { mine ->
                defaultViewModelCreationExtras
                    .withCreationCallback<ChatSettingViewModelFactory> { it.create(mine) }
            } ?: defaultViewModelCreationExtras
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Copied to a local because a delegated property can't be smart-cast, and the composable
        // needs a non-null value.
        val mine = target
        if (mine == null) {
            // Placeholder view; onViewCreated sees the same null target and pops the page.
            return FrameLayout(inflater.context)
        }
        // Read once here, outside composition, and handed to the content as a plain Boolean.
        val padsBottom = containerPadsBottom()
        return ComposeView(inflater.context).apply {
            // Keeps the composition alive until the fragment's view lifecycle is destroyed, rather
            // than disposing it whenever the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) {
                    MainContent(mine, padsBottom)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (target == null) {
            L.w { "[ChatArchiveSettings] page without a conversation" }
            detailNavigation().pop(this)
            return
        }

        // Hold the page while an archive update is busy and this page is the visible top.
        waitWhileVisibleTop(chatSettingViewModel.archiveBusy, archiveWait)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED, and starts collecting again each
            // time it returns to that state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                chatSettingViewModel.archiveErrors.collect { ToastUtil.show(it) }
            }
        }
    }

    /**
     * Property initializers run at construction, so this is ready before onViewCreated uses it,
     * even though it is declared below.
     */
    private val archiveWait = PageWait(this)

    @Composable
    private fun MainContent(f: For, padsBottom: Boolean) {
        // Collected as state so the selected option recomposes whenever the view model's expiry
        // changes.
        val messageExpiryTime by chatSettingViewModel.messageExpiry.collectAsState()

        // Group conversations take their options from a separate list.
        val archiveTimeList =
            if (f is For.Group) messageArchiveManager.getGroupDefaultArchiveTimeList()
            else messageArchiveManager.getDefaultArchiveTimeList()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .detailPageInsets(containerPadsBottom = padsBottom),
        ) {
            TitleBar(
                title = getString(R.string.disappearing_messages),
                onBack = {
                    detailNavigation().pop(this@ChatArchiveSettingsFragment)
                },
            )

            ChatArchiveSettingsContent(
                options = archiveTimeList,
                selected = messageExpiryTime,
                onSelect = { newTime ->
                    if (messageExpiryTime != newTime) {
                        showTimeChangeDialog(messageExpiryTime, newTime) {
                            chatSettingViewModel.updateArchiveTime(newTime)
                        }
                    }
                },
            )
        }
    }

    private fun showTimeChangeDialog(currentTime: Long, newTime: Long, onConfirm: () -> Unit) {
        // A move from 3600 to 86400 counts as extending, and 86400 to 3600 as shortening; equal
        // values never arrive here because onSelect filters them out.
        val isExtending = newTime > currentTime
        val title =
            if (isExtending) R.string.chat_archive_extend_time_title
            else R.string.chat_archive_shorten_time_title
        val message =
            if (isExtending) R.string.chat_archive_extend_time_message
            else R.string.chat_archive_shorten_time_message

        // The dialog handle is passed to dismissWithView, which ties it to the page's view.
        dismissWithView(ComposeDialogManager.showMessageDialog(
            requireActivity(),
            title = getString(title),
            message = getString(message),
            onConfirm = onConfirm,
            confirmText = getString(R.string.chat_dialog_ok),
            cancelText = getString(R.string.chat_dialog_cancel)
        ))
    }

    companion object {
        /**
         * Sets the arguments that target later reads back through conversationTargetArg.
         */
        fun newInstance(target: For) = ChatArchiveSettingsFragment().apply {
            arguments = ConversationTargetArgs.bundle(target)
        }
    }
}
