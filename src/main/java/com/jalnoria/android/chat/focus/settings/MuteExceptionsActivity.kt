/*
 * Shows a group's "still notify" toggles and writes each change back to the group's conversation
 * settings. The group id comes in as an intent extra and builds a ChatSettingViewModel for that
 * group. Taps go to MuteExceptionsViewModel, which answers with Write effects. The activity turns
 * each effect into a settings call, then feeds the latest settings back as MuteOptions and reports
 * WriteFinished. Settings updates are also forwarded to the view model whenever they arrive.
 */
package com.jalnoria.android.chat.focus.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalnoria.android.ChatSettingViewModelFactory
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.GroupNotifyPolicy
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import com.jalnoria.android.network.responses.ConversationSetResponseBody
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import jalnoria.android.messageserialization.For
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MuteExceptionsActivity : Hilt_MuteExceptionsActivity() {

    companion object {
        private const val KEY_GROUP_ID = "groupId"
        fun start(activity: Activity, groupId: String) {
            activity.startActivity(
                Intent(activity, MuteExceptionsActivity::class.java).putExtra(KEY_GROUP_ID, groupId)
            )
        }
    }

    /**
     * A missing extra becomes an empty string, which onCreate treats as a reason to close.
     */
    private val groupId: String by lazy { intent.getStringExtra(KEY_GROUP_ID).orEmpty() }
    private val viewModel: MuteExceptionsViewModel by viewModels()
    /**
     * The factory receives For.Group(groupId), so the lazy groupId is read when this view model is
     * first created.
     */
    private val chatSettingViewModel: ChatSettingViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<ChatSettingViewModelFactory> { factory ->
                factory.create(For.Group(groupId))
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here stops the screen and collectors from being set up for an empty id.
        if (groupId.isEmpty()) {
            finish(); return
        }

        setContent {
            JalnoriaTheme {
                val state by viewModel.state.collectAsStateWithLifecycle()
                StillNotifyScreen(
                    title = getString(R.string.focus_still_notify),
                    state = state.items,
                    onToggle = remember(this@MuteExceptionsActivity) {
                        { item, on -> viewModel.dispatch(MuteExceptionsContract.Intent.Toggle(item, on)) }
                    },
                    onBack = remember(this@MuteExceptionsActivity) { { finish() } },
                )
            }
        }

        // Keep the screen's options in sync with the conversation settings
        lifecycleScope.launch {
            // filterNotNull skips the time before settings load. This collector is not tied to
            // STARTED and runs until lifecycleScope is cancelled.
            chatSettingViewModel.conversationSet.filterNotNull().collect {
                viewModel.dispatch(MuteExceptionsContract.Intent.ConversationChanged(it.toMuteOptions()))
            }
        }
        lifecycleScope.launch {
            // Effects are only handled while the activity is at least started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is MuteExceptionsContract.Effect.Write -> write(effect)
                    }
                }
            }
        }
    }

    private fun write(effect: MuteExceptionsContract.Effect.Write) {
        // Only the toggled item gets a value and the other two flags get null. For example,
        // MENTION_ALL switched on sends allowMentionAll = true with the other two null.
        val job = chatSettingViewModel.setConversationConfigs(
            context = this,
            conversationId = groupId,
            allowMentionMe = if (effect.item == StillNotifyItem.MENTION_ME) effect.on else null,
            allowMentionAll = if (effect.item == StillNotifyItem.MENTION_ALL) effect.on else null,
            allowGroupCall = if (effect.item == StillNotifyItem.GROUP_CALL) effect.on else null,
        )
        // This runs in MuteExceptionsViewModel's scope, not the activity's lifecycleScope.
        viewModel.viewModelScope.launch {
            job.join()
            // The current settings are re-read after the write job completes, so state is
            // refreshed before WriteFinished is sent.
            chatSettingViewModel.conversationSet.value?.let {
                viewModel.dispatch(MuteExceptionsContract.Intent.ConversationChanged(it.toMuteOptions()))
            }
            viewModel.dispatch(MuteExceptionsContract.Intent.WriteFinished(effect.item))
        }
    }

    /**
     * Copies the three allow flags unchanged into MuteOptions.
     */
    private fun ConversationSetResponseBody.toMuteOptions() = GroupNotifyPolicy.MuteOptions(
        allowMentionMe = allowMentionMe,
        allowMentionAll = allowMentionAll,
        allowGroupCall = allowGroupCall,
    )
}
