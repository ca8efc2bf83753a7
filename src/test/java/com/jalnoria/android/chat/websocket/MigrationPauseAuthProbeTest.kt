package com.jalnoria.android.chat.websocket

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.migration.pause.MigrationPauseScope
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.idleUntil
import com.jalnoria.android.setting.loopbackServer
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's probe while messaging waits for the old device's sign-in to end: a credential the server refuses signs out. */
@RunWith(RobolectricTestRunner::class)
class MigrationPauseAuthProbeTest {
    private val server = loopbackServer()

    @After fun tearDown() = server.close()

    @Test
    fun aCredentialRefusedWhileTheMoveCommitsSignsOutInTheForeground() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as TempTalkApplication
        val environment = EnvironmentHelper().currentEnvironment
        val (ann, _, _) = server.account("Ann")
        // The old device's credential, which the server no longer takes once the account moved.
        val old = "Basic " + Base64.getEncoder().encodeToString("$ann:an-old-password".toByteArray())
        val pause = app.migrationMessagePause
        idleUntil { pause.state == MessagingPauseState.Open }
        assertTrue(pause.begin("owner-1", MigrationPauseScope.accountScope(environment, ann), MigrationPauseScope.credentialHash(old)))
        pause.committing("owner-1", "session-1")
        app.userManager.update(true) { account = ann; baseAuth = old }

        // The app in the foreground, as the process lifecycle tells it (process-wide; no activity resumed, so the
        // sign-out notifies instead of restarting the app).
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val before = process.currentState
        process.currentState = Lifecycle.State.STARTED
        try {
            idleUntil(15_000) { app.userManager.getUserData()?.baseAuth.isNullOrEmpty() }
            // The sign-out drops the pause record (messaging stays held until the next sign-in).
            idleUntil { pause.record == null }
        } finally {
            process.currentState = maxOf(before, Lifecycle.State.CREATED)
        }
    }
}
