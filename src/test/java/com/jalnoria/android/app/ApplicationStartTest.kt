/*
 * Robolectric tests that drive the real Application through activity lifecycles and check what it
 * does at each step: its Hilt singleton component, a prompt session counter that steps on each
 * foreground entry, a resumed-activity flag, the last-use time in the app-state DataStore,
 * deletion of expired messages on a warm return, a passcode lock with a timeout, and a call-rating
 * prompt. Each test moves activities with Robolectric controllers and then polls through the
 * shared await helper. That helper advances the main looper clock until the expected state
 * appears.
 */
package com.jalnoria.android.app

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.call.data.FeedbackCallInfo
import dagger.hilt.android.EntryPointAccessors
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.login.ScreenLockActivity
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.MessageModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The process start: the manifest's Application, its Hilt graph and the activity callbacks it registers. */
@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {
    /**
     * The cast throws ClassCastException if the manifest names any other Application class, so the
     * first test fails before its assertions run.
     */
    private val app = RuntimeEnvironment.getApplication() as TempTalkApplication

    @Test
    fun startInjectsTheGraphAndFollowsTheActivities() {
        // Injected from the singleton component before onCreate; a fresh install holds no sign-in.
        assertTrue(app.generatedComponent() is TempTalkApplication_HiltComponents.SingletonC)
        // isNullOrEmpty covers both cases: no user data at all, or user data with an empty
        // credential.
        assertTrue(app.userManager.getUserData()?.baseAuth.isNullOrEmpty())
        // The session id is 0 before any screen reaches the foreground, and the first entry raises
        // it to 1.
        assertEquals(0L, app.promptSessionTracker.session.value.id)
        assertFalse(app.hasResumedActivity())

        // setup() runs create, start, resume and visible in that order, which gives the tracker
        // its first foreground entry.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // The first foreground entry opens session 1, and the resumed screen counts as visible.
        assertEquals(1L, app.promptSessionTracker.session.value.id)
        assertTrue(app.promptSessionTracker.session.value.active)
        assertTrue(app.hasResumedActivity())

        // Pause comes before stop, as on a device; the app counts as backgrounded only after both.
        activity.pause().stop()
        assertFalse(app.hasResumedActivity())
        assertFalse(app.promptSessionTracker.session.value.active)
        // A stopped screen writes when the app was last in use.
        await { lastUse() != null }
    }

    @Test
    fun aWarmReturnToTheForegroundDeletesMessagesWhoseArchiveTimeRanOut() {
        // use closes the rig even when an assertion fails; register returns the new account number
        // and its credential as a pair.
        NetworkRig().use { rig ->
            UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, rig.server.url)
            val (number, credential) = rig.register("Ann", "password1")
            app.userManager.update { account = number; baseAuth = credential; aciIdentityPublicKey = "pub"; aciIdentityPrivateKey = "priv" }
            val screen = Robolectric.buildActivity(Activity::class.java).setup()
            // The message expires 60 s after it is shown and was shown 120 000 ms (120 s) ago, so
            // it is already 60 s past its expiry.
            getWcdb().message.insertObject(MessageModel().apply {
                id = "old"; roomId = "+10000000099"; expiresInSeconds = 60; systemShowTimestamp = System.currentTimeMillis() - 120_000
            })
            // Away, then back while the process lived: session 2 resyncs.
            screen.pause().stop()
            screen.start().resume()
            // Deletion runs asynchronously after the return, so the test polls instead of
            // asserting at once.
            await { getWcdb().message.allObjects.none { it.id == "old" } }
        }
    }

    @Test
    fun aSetPasscodeLocksTheAppAtStartAndOnAReturnAfterItsTimeoutOnly() {
        // The timeout is 60 seconds, and the idle periods below are measured against it.
        app.userManager.update { account = "+10000000042"; baseAuth = "Basic YQ=="; passcode = "hash"; passcodeTimeout = 60 }
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        await { shadowOf(screen.get()).nextStartedActivity?.component?.className == ScreenLockActivity::class.java.name }
        // Back within the minute: no lock.
        screen.pause().stop()
        screen.restart().resume()
        // Only 1 s of looper time passes, well under the 60 s timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(screen.get()).nextStartedActivity)
        // Away longer than the minute: locked again on the return.
        screen.pause().stop()
        // 61 s is one second past the 60 s timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        screen.restart().resume()
        await { shadowOf(screen.get()).nextStartedActivity?.component?.className == ScreenLockActivity::class.java.name }
    }

    @Test
    fun theScreenResumedAfterACallThatConnectedAsksForItsRating() {
        // The test class itself is not injected, so the feedback manager comes through a Hilt
        // entry point on the application.
        val feedback = EntryPointAccessors.fromApplication(app, LCallManager.EntryPoint::class.java).callFeedbackManager
        runBlocking { feedback.saveCallFeedbackInfo(FeedbackCallInfo("+10000000042", "PA_1", "room-1", "RM_1")) }
        val content = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content)
        // The rating prompt appears as the only child of the content view, and that child is a
        // ComposeView.
        await { content.childCount == 1 && content.getChildAt(0) is ComposeView }
        // Asked once: the kept call is gone.
        assertNull(runBlocking { feedback.getAndClearCallFeedbackInfo() })
    }

    /**
     * This reads the DataStore's first emission and gives null while the key has never been
     * written.
     */
    private fun lastUse(): Long? = runBlocking { app.appStateDataStore.data.first()[AppStateKeys.LAST_USE_TIME] }
}
