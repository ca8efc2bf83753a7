/*
 * Runs the offline send path end to end under Robolectric. With the network lacking internet, a
 * text submitted in ChatPopupActivity leaves a persisted pending job for
 * JobSchedulerScheduler.SystemService with the OS job scheduler. The test then marks the network
 * online and starts that service itself, as the OS would, using JobParameters built by reflection,
 * and waits for the text to reach Bob's inbox on the loopback ChatServer. The second test checks
 * that the service finishes a wake job without asking for a reschedule.
 */
package com.jalnoria.android.chat.jobmanager

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.ui.ChatMessageInputFragment
import com.jalnoria.android.chat.ui.ChatPopupActivity
import com.jalnoria.android.idleUntil
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.network.UrlManager
import com.jalnoria.server.ChatServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import com.jalnoria.android.touch
import android.os.Looper
import java.time.Duration

/** A send that waits for the network is left to the OS job scheduler; the job service it starts wakes the app's job manager. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class JobSchedulerWakeUpTest {
    /**
     * Port 0 lets the server take any free port; each test hands its url to UrlManager.
     */
    private val server = ChatServer(port = 0).start()
    private var controller: ActivityController<ChatPopupActivity>? = null

    /** Ends the popup (so its chat is no longer the current one) and the messaging this app started. */
    @After fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        stopMessaging()
        server.close()
    }

    @Test
    fun aTextSentOfflineGoesWhenTheOsStartsTheJobServiceOnline() {
        val app = RuntimeEnvironment.getApplication()
        // Points the app's current environment at the loopback server before any request is made.
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, server.url)
        val (ann, annAuth, annKeys) = server.account("Ann")
        val (bob, bobAuth, _) = server.account("Bob")
        // Signs Ann in on the app's global user manager, with her auth and identity keys, so the
        // popup sends as Ann.
        globalServices.userManager.update {
            account = ann; baseAuth = annAuth
            aciIdentityPublicKey = Base64.encodeBytes(annKeys.publicKey.serialize())
            aciIdentityPrivateKey = Base64.encodeBytes(annKeys.privateKey.serialize())
        }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Replaces the active network's capabilities in the shadow; NET_CAPABILITY_INTERNET is
        // added only when [yes] is true.
        fun online(yes: Boolean) = shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { if (yes) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        online(false)

        val popup: FragmentActivity = Robolectric.buildActivity(ChatPopupActivity::class.java, ChatPopupActivity.intent(app, bob)).setup().also { controller = it }.get()
        val input = popup.supportFragmentManager.fragments.filterIsInstance<ChatMessageInputFragment>().single()
        // Advances the main looper 16 ms per pass until the submit button has been laid out, so
        // the touch lands on a measured view.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); input.binding.buttonSubmit.width > 0 }
        input.binding.edittextInput.setText("see you there")
        input.binding.buttonSubmit.touch()
        val scheduler = app.getSystemService(JobScheduler::class.java)
        // The pending job is picked out by its service class. isPersisted means the job is kept
        // across a device reboot.
        idleUntil { scheduler.allPendingJobs.any { it.service.className == JobSchedulerScheduler.SystemService::class.java.name } }
        val pending = scheduler.allPendingJobs.single { it.service.className == JobSchedulerScheduler.SystemService::class.java.name }
        assertTrue(pending.isPersisted)

        // Back online, the OS runs the pending job: its service wakes the job manager, which sends the text.
        online(true)
        // The widest declared constructor is called with the pending job's id for every int
        // parameter, false for booleans, 0 for longs and null for the rest.
        val parameters = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }.let { constructor ->
            constructor.isAccessible = true
            constructor.newInstance(*constructor.parameterTypes.map { type ->
                when (type) { Int::class.javaPrimitiveType -> pending.id; Boolean::class.javaPrimitiveType -> false; Long::class.javaPrimitiveType -> 0L; else -> null }
            }.toTypedArray()) as JobParameters
        }
        // Calls onStartJob directly, in place of the OS starting the service.
        Robolectric.buildService(JobSchedulerScheduler.SystemService::class.java).create().get().onStartJob(parameters)
        fun bobsInbox() = server.call("GET", "v1/messages", bobAuth).getAsJsonObject("data").getAsJsonArray("messages").map { it.asJsonObject }
        // Polls Bob's inbox for up to 10 s; exactly one message, from Ann, is expected.
        idleUntil(10_000) { bobsInbox().isNotEmpty() }
        assertEquals(ann, bobsInbox().single()["source"].asString)
    }

    @Test
    fun aWakeJobThatRanEndsWithoutAskingTheOsToRunItAgain() {
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, server.url)
        // Same reflective construction, with 1 for every int parameter.
        val parameters = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }.let { constructor ->
            constructor.isAccessible = true
            constructor.newInstance(*constructor.parameterTypes.map { type ->
                when (type) { Int::class.javaPrimitiveType -> 1; Boolean::class.javaPrimitiveType -> false; Long::class.javaPrimitiveType -> 0L; else -> null }
            }.toTypedArray()) as JobParameters
        }
        val service = Robolectric.buildService(JobSchedulerScheduler.SystemService::class.java).create().get()
        service.onStartJob(parameters)
        // The shadow records the service's jobFinished call. isRescheduleNeeded false means the
        // service passed false for needsReschedule.
        idleUntil { shadowOf(service).isJobFinished }
        assertFalse(shadowOf(service).isRescheduleNeeded)
    }
}
