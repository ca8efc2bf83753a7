/*
 * Confirms that a notification test's call notification opened this screen. The run id from the
 * extras must pass validation and match the call deep link in the intent data, or the activity
 * closes at once. Otherwise a coroutine records the call as shown, cancels that run's call
 * notification, and then either flips the shared `shown` state to show a confirmation or closes.
 * The composition reads `shown`, so it shows a plain background until the record step finishes.
 */
package com.jalnoria.android.setting.notificationtest

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationTestCallUpdate
import com.jalnoria.android.base.notification.NotificationTestKind
import com.jalnoria.android.base.notification.NotificationTestRepository
import com.jalnoria.android.base.notification.validNotificationTestId
import com.jalnoria.android.base.ui.compose.JalnoriaButton
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class NotificationTestCallActivity : Hilt_NotificationTestCallActivity() {
    @Inject
    lateinit var poster: NotificationTestPoster

    @Inject
    lateinit var repository: NotificationTestRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An id that fails validNotificationTestId becomes null here, so it takes the same finish
        // path as a missing extra.
        val runId = intent.getStringExtra(RUN_ID)?.takeIf(::validNotificationTestId)
        // Only accept launches whose data is the call deep link of this run
        if (runId == null || intent.data?.toString() != "temptalk-internal://notification-test/call/$runId") {
            finish()
            return
        }
        allowOnLockScreen()
        // Written only from the coroutine below and read by setContent, so it starts false to keep
        // the confirmation hidden until the outcome is known.
        val shown = mutableStateOf(false)
        setContent {
            JalnoriaTheme {
                if (shown.value) CallShownScreen(::finish)
                else Box(Modifier.fillMaxSize().background(JalnoriaTheme.colors.background))
            }
        }
        // The work runs on appScope, not on this activity's lifecycle, so recording and cancelling
        // go on even if the activity finishes first; only the UI step below checks for that.
        appScope.launch {
            val update = repository.recordCallShown(runId)
            // Cancels the run's call notification whatever the record outcome was.
            poster.cancel(runId, NotificationTestKind.CALL)
            withContext(Dispatchers.Main.immediate) {
                // The screen may have been closed while the repository call ran, so UI changes are
                // skipped then.
                if (isFinishing || isDestroyed) return@withContext
                when (update) {
                    // A repeat launch for an already recorded run still shows the confirmation
                    // rather than closing.
                    NotificationTestCallUpdate.RECORDED, NotificationTestCallUpdate.ALREADY_SHOWN -> {
                        L.i { "[NotificationTest] call_shown outcome=ok" }
                        shown.value = true
                    }

                    NotificationTestCallUpdate.PERSISTENCE_FAILED -> {
                        ToastUtil.show(R.string.notification_test_persistence_failed)
                        finish()
                    }

                    // A rejected record closes with no toast, unlike a persistence failure.
                    NotificationTestCallUpdate.REJECTED -> finish()
                }
            }
        }
    }

    private fun allowOnLockScreen() {
        // Window flags are added only on releases older than O_MR1; on newer ones this method
        // changes nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
    }

    companion object {
        /**
         * Intent extra key for the run id, which must also match the id in the deep link.
         */
        const val RUN_ID = "notification_test_call_run_id"
    }
}

/**
 * Centred confirmation text with a full-width button that runs onDone, which the activity passes
 * as finish.
 */
@Composable
private fun CallShownScreen(onDone: () -> Unit) {
    Column(Modifier.fillMaxSize().background(JalnoriaTheme.colors.background).systemBarsPadding().padding(JalnoriaTheme.spacing.insetLarge), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.notification_test_call_shown), color = JalnoriaTheme.colors.textPrimary, textAlign = TextAlign.Center, style = JalnoriaTheme.typography.titleMedium)
        Spacer(Modifier.height(JalnoriaTheme.spacing.stackLarge))
        JalnoriaButton(stringResource(R.string.notification_test_done), onDone, Modifier.fillMaxWidth())
    }
}
