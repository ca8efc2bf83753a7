/*
 * Shows a critical alert full screen and lets the user join the call it names or close it. The
 * title and message come from the launching intent, and a new intent replaces them. A missing
 * message gets a default text, and a missing title is asked from the server as a group name. A
 * coroutine started in onCreate watches the alert state and finishes the screen once there is no
 * current alert or it belongs to another conversation. Closing therefore only dismisses the alert
 * and leaves finishing the screen to that watcher.
 */
package com.jalnoria.android.call

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.manager.CriticalAlertManager
import com.jalnoria.android.call.manager.CriticalAlertManager.Companion.EXTRA_CONVERSATION_ID
import com.jalnoria.android.call.manager.CriticalAlertManager.Companion.EXTRA_MESSAGE
import com.jalnoria.android.call.manager.CriticalAlertManager.Companion.EXTRA_ROOM_ID
import com.jalnoria.android.call.manager.CriticalAlertManager.Companion.EXTRA_TITLE
import com.jalnoria.android.call.state.CriticalAlertCallGate
import com.jalnoria.android.call.state.CriticalAlertStateManager
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.call.ui.alert.CriticalAlertFullScreen
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.group.GroupRepo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The full-screen critical alert: joins its call, or closes it; it goes when the alert is taken down. */
@AndroidEntryPoint
class CriticalAlertActivity : Hilt_CriticalAlertActivity() {
    @Inject lateinit var messageNotificationUtil: MessageNotificationUtil
    @Inject lateinit var onGoingCallStateManager: OnGoingCallStateManager
    @Inject lateinit var criticalAlertStateManager: CriticalAlertStateManager
    @Inject lateinit var criticalAlertCallGate: CriticalAlertCallGate
    @Inject lateinit var criticalAlertManager: CriticalAlertManager
    @Inject lateinit var contactorCacheManager: ContactorCacheManager
    @Inject lateinit var activityProvider: ActivityProvider
    @Inject lateinit var groupRepo: GroupRepo
    @Inject @ChativeHttpClientModule.Call lateinit var httpClient: ChativeHttpClient

    /**
     * Read from the current intent on each access, so it follows setIntent in onNewIntent; empty
     * when the extra is absent.
     */
    private val conversationId: String get() = intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty()
    /**
     * Compose state, so a title that arrives later from the server redraws the screen.
     */
    private var title by mutableStateOf("")
    private var message by mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showAlert(intent)
        setContent {
            JalnoriaTheme {
                CriticalAlertFullScreen(title = title, message = message, onJoinClick = ::join, onCloseClick = ::close)
            }
        }
        lifecycleScope.launch {
            // StateFlow.first checks the current value before waiting, so an alert already cleared
            // by this point finishes the screen at once.
            criticalAlertStateManager.current.first { it == null || it.conversationId != conversationId }
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, conversationId and join would keep reading the first alert's extras.
        setIntent(intent)
        showAlert(intent)
    }

    /** Shows the title and message of [intent]'s alert, asking the server for a title that is missing. */
    private fun showAlert(intent: Intent) {
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        message = intent.getStringExtra(EXTRA_MESSAGE) ?: getString(R.string.notification_critical_alert_content_default)
        if (title.isEmpty()) askGroupName()
    }

    /** A device that has not stored the group asks the server for its name; an answer for an earlier alert is dropped. */
    private fun askGroupName() {
        val conversation = conversationId
        lifecycleScope.launch {
            // A failed request or a group with no name leaves the title empty. The conversation
            // captured before the request is compared with the current one, so an alert replaced
            // meanwhile keeps its own title.
            runCatching { groupRepo.getGroupInfo(conversation).data?.name }.getOrNull()?.let { if (conversation == conversationId) title = it }
        }
    }

    /**
     * Joins the call the alert is for: its room when it names one, else the conversation's call; a peer's
     * id (it starts with "+") names a 1:1 call, a group's id a group call.
     */
    private fun join() {
        val roomId = intent.getStringExtra(EXTRA_ROOM_ID).orEmpty()
        val conversation = conversationId
        // The extras are read first, then the alert and the conversation's notifications are taken
        // down before anything is joined.
        close()
        // When the gate reports the alert is for the call already running, nothing more happens.
        if (criticalAlertCallGate.isForCurrentCall(conversation, roomId.ifEmpty { null })) return
        lifecycleScope.launch {
            // An empty room id is passed on as is, and the join path turns it into null and so
            // starts the call. Example: conversation "+100" gives a 1:1 call and "g42" a group
            // call; an empty title sends no call name.
            val joined = LCallManager.joinCall(applicationContext, CallData(roomId = roomId, type = (if (conversation.startsWith("+")) CallType.ONE_ON_ONE else CallType.GROUP).type, conversation = conversation, callName = title.ifEmpty { null }))
            if (!joined) ToastUtil.show(R.string.call_join_failed_tip)
        }
    }

    /**
     * Does not finish the screen itself; it goes when the watcher in onCreate sees the alert
     * change.
     */
    private fun close() {
        messageNotificationUtil.cancelConversationNotifications(conversationId)
        criticalAlertManager.dismiss()
    }
}
