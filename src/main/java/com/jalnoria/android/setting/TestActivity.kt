/*
 * Hosts the debug TestScreen and wires each of its callbacks to MessageTestUtil, UserManager, the
 * message foreground service or the notification manager. Network and database work goes through
 * report, which runs it in lifecycleScope and turns the result, or the exception message, into
 * text. That text is shown as a toast, or for group creation it is passed back to the screen. The
 * sync switch is a Compose state seeded from the stored user data, and each toggle both stores the
 * flag and starts or stops the service.
 */
package com.jalnoria.android.setting

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.notification.NotificationChannelIds
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.messages.MessageForegroundService
import com.jalnoria.android.test.MessageTestUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The debug screen (the Me tab's test row on insider and development builds): see [TestScreen]. */
@AndroidEntryPoint
class TestActivity : Hilt_TestActivity() {
    @Inject
    lateinit var messageTestUtil: MessageTestUtil

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            JalnoriaTheme {
                // With no user data the switch starts on. The value is read again from the stored
                // flag whenever this composition is created anew.
                var sync by remember { mutableStateOf(userManager.userData?.autoStartMessageService ?: true) }
                // Group creation passes the screen's onDone so its result appears under that row,
                // and the other actions keep the default toast. Batch send targets the current
                // account, or an empty string when there is none.
                TestScreen(
                    onBackClick = ::finish,
                    onCreateGroupsClick = { count, onDone ->
                        report(onDone) { "Created ${messageTestUtil.createTestGroups(count)}/$count groups" }
                    },
                    onSendMessageClick = { report { "Sent to ${messageTestUtil.sendToAllGroups("Test message")} groups" } },
                    onBatchSendClick = { count ->
                        report { messageTestUtil.sendBatch(userManager.userData?.account.orEmpty(), count); "Queued $count messages" }
                    },
                    onToggleSync = { enabled -> sync = enabled; setMessageSync(enabled) },
                    onControlCenterClick = { startActivity(Intent(this, DialogTestActivity::class.java)) },
                    onResetAllClick = { report { "Deleted ${messageTestUtil.deleteTestGroups()} test groups" } },
                    onSendNotificationClick = ::postTestNotification,
                    syncEnabled = sync,
                )
            }
        }
    }

    /** Runs [block] and hands its outcome, or the failure, to [onDone] (a toast unless told). */
    private fun report(onDone: (String) -> Unit = { ToastUtil.show(it) }, block: suspend () -> String) {
        // A failure becomes text such as "Failed: timeout" instead of propagating, so onDone
        // receives text in both cases.
        lifecycleScope.launch { onDone(runCatching { block() }.getOrElse { "Failed: ${it.message}" }) }
    }

    /** The message service keeps the socket that syncs messages; the choice is kept as the background connection page keeps it. */
    private fun setMessageSync(enabled: Boolean) {
        // The flag is stored before the service is touched, so the choice survives even if
        // starting the service fails.
        userManager.update { autoStartMessageService = enabled }
        val service = Intent(this, MessageForegroundService::class.java)
        // Turning sync on starts the service as a foreground service, and turning it off stops it.
        if (enabled) ContextCompat.startForegroundService(this, service) else stopService(service)
    }

    private fun postTestNotification() {
        // When the package has no launch intent, the notification reopens this screen instead.
        val launch = packageManager.getLaunchIntentForPackage(packageName) ?: Intent(this, TestActivity::class.java)
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent for every post.
        // FLAG_IMMUTABLE is used because nothing needs to fill in the intent later.
        val open = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = NotificationCompat.Builder(this, NotificationChannelIds.MESSAGE)
            .setSmallIcon(com.jalnoria.android.base.R.drawable.base_ic_notification_small)
            .setContentTitle("Test")
            .setContentText("Test notification")
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // Every post uses the same id, so a new test notification replaces the previous one
        // instead of adding another.
        getSystemService(NotificationManager::class.java).notify(TEST_NOTIFICATION_ID, notification)
    }

    private companion object {
        const val TEST_NOTIFICATION_ID = 0x7e_57
    }
}
