/*
 * Draws the top layer of the forward stack, held in the activity's shared
 * ChatForwardMessageViewModel, as a Compose list. Each recomposition takes the last stack entry
 * and looks up display names for its distinct authors through the view model's contact cache. A
 * tap on a message with nested forwards pushes them as a new layer, which the activity's back
 * handling later pops. A long press sends the message's text on through the chat picker.
 */
package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.IGlobalConfigsManager
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.message.ActivityNoticeDispatcher
import com.jalnoria.android.chat.translate.backend.TranslateBackend
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageContract
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel
import com.jalnoria.android.messageserialization.db.store.formatBase58Id
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI
import dagger.hilt.android.AndroidEntryPoint
import jalnoria.android.messageserialization.model.Forward
import jalnoria.android.messageserialization.model.ForwardContext
import javax.inject.Inject

/**
 * One layer of a combined forward: each message with its author and text (or its files). A nested
 * history opens as the next layer; a long press forwards the message's text to another chat.
 */
@AndroidEntryPoint
class ChatForwardMessageFragment : Hilt_ChatForwardMessageFragment() {

    @Inject lateinit var selectChatsUtils: SelectChatsUtils
    @Inject lateinit var globalConfigsManager: IGlobalConfigsManager
    @Inject lateinit var translateBackend: TranslateBackend
    @Inject lateinit var activityNoticeDispatcher: ActivityNoticeDispatcher

    /**
     * activityViewModels shares the activity's instance, so the layers pushed here are the ones
     * the activity's back handler trims.
     */
    private val viewModel: ChatForwardMessageViewModel by activityViewModels()

    @OptIn(ExperimentalFoundationApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsState()
                // An empty stack gives an empty list rather than an error.
                val forwards = state.stack.lastOrNull()?.forwards.orEmpty()
                // loadContactors runs inside composition, so it is called again on every
                // recomposition with the current authors.
                val names = viewModel.contactorCache.loadContactors(forwards.map { it.author }.distinct())
                    .associateBy({ it.id }, { getDisplayNameForUI(it) })
                JalnoriaTheme(ownsWindow = false) {
                    LazyColumn(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(forwards) { forward ->
                            Column(
                                Modifier.fillMaxWidth().combinedClickable(
                                    onClick = { open(forward) },
                                    onLongClick = { forwardAgain(forward) },
                                ),
                            ) {
                                // An author with no name, or an empty one, shows the formatted id
                                // instead.
                                Text(names[forward.author]?.takeIf { it.isNotEmpty() } ?: formatBase58Id(forward.author), style = MaterialTheme.typography.labelMedium)
                                Text(bodyOf(forward))
                            }
                        }
                    }
                }
            }
        }

    @androidx.compose.runtime.Composable
    private fun bodyOf(forward: Forward): String = when {
        !forward.forwards.isNullOrEmpty() -> stringResource(R.string.chat_history)
        !forward.text.isNullOrEmpty() -> forward.text.orEmpty()
        else -> forward.attachments.orEmpty().joinToString { it.fileName.orEmpty() }
    }

    /** A nested history opens as the next layer. */
    private fun open(forward: Forward) {
        // A message without nested forwards ignores the tap.
        val nested = forward.forwards?.takeIf { it.isNotEmpty() } ?: return
        // The new layer keeps the tapped message's own isFromGroup flag.
        viewModel.dispatch(ChatForwardMessageContract.Intent.PushNested(ForwardContext(nested, forward.isFromGroup)))
    }

    /** A message with text goes on to the chats the user picks, noticed to the chat it came from. */
    private fun forwardAgain(forward: Forward) {
        // Messages with null or empty text are not forwarded by long press.
        val text = forward.text?.takeIf { it.isNotEmpty() } ?: return
        // The source and author are those of the outer message the history came from, not of this
        // message; a null author gives an empty list.
        val source = viewModel.state.value.outerSourceConversation
        selectChatsUtils.showChatSelectAndSendDialog(
            requireActivity(), text, null, null, null, null, source, listOfNotNull(viewModel.state.value.outerSourceAuthorId),
        )
    }
}
