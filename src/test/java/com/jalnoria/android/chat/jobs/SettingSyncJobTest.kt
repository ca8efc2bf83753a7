/*
 * Drives a confidential-mode toggle through the real job manager against the rig's chat server.
 * Two accounts are registered and Ann is signed in. `SendTestApp.services` is then filled so that
 * the job manager, job hold and job factory resolve to the same rooms, sync state and gate the
 * assertions read. The coordinator changes the room at once and leaves the rest to
 * `SettingSyncJob`. The test polls until the job queue is empty and the room has a server version,
 * then checks the server copy and the local copy agree.
 */
package com.jalnoria.android.chat.jobs

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.datastore.preferences.core.emptyPreferences
import com.google.gson.Gson
import com.jalnoria.android.SettingSyncJobFactory
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.setting.sync.ConfidentialModeSyncCoordinator
import com.jalnoria.android.chat.setting.sync.SyncField
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.network.MemoryStore
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.requests.GetConversationSetRequestBody
import jalnoria.android.messageserialization.For
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A confidential-mode toggle goes to the server through the job manager and comes back as the settled setting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SendTestApp::class)
class SettingSyncJobTest {
    private val app = RuntimeEnvironment.getApplication() as SendTestApp
    private val rig = NetworkRig()

    @After fun tearDown() = rig.close()

    @Test
    fun confidentialToggleIsSentReconciledAndSettledLocally() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, _) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        // Published as `Open` before use. The same gate object goes into every job and into the
        // job hold.
        val gate = MessagingGate().apply { publish(MessagingPauseState.Open) }
        val stack = SettingsRig(rig, Gson())
        val rooms = stack.rooms
        // Passes every job argument through and adds the shared stacks, so jobs the manager
        // creates work on `stack`'s stores.
        val jobs = object : SettingSyncJobFactory {
            override fun create(
                parameters: Job.Parameters?, roomId: String, field: SyncField, target: Int, ts: Long,
                phase: SettingSyncJob.Phase, acceptedVersion: Int,
            ) = SettingSyncJob(parameters, roomId, field, target, ts, phase, acceptedVersion, rig.chat, rooms, stack.applier, stack.syncState, gate)
        }
        // Every name must match an entry-point method, because the proxy throws for a missing
        // name. Each lambda runs again per lookup, so `wcdbJobStorage` and the job hold are new
        // objects on each call.
        app.services += mapOf(
            "getMyId" to { ann },
            "getMessageStore" to { stack.messages },
            "wcdbJobStorage" to { WcdbJobStorage(org.jalnoria.app.database.wcdb) },
            "messagingPauseJobHold" to { MessagingPauseJobHold(gate, CredentialChangeSignal().apply { publish(annAuth) }) },
            "untaggedSendJobSweep" to { UntaggedSendJobSweep(MemoryStore(emptyPreferences())) },
            "settingSyncJobFactory" to { jobs },
        )
        // Bob's room must exist before the toggle, which reads and writes it by his id.
        rooms.createRoomIfNotExist(For.Account(bob))
        // The job waits for a network with internet access, as the device reports it.
        val connectivity = rig.context.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // Marks the active network as having internet access.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)

        // Asks for confidential mode 1 in Bob's room.
        ConfidentialModeSyncCoordinator(rooms, stack.syncState, stack.settings, jobs).toggle(bob, 1)
        // The local setting changes before any job has run.
        assertEquals(1, rooms.getRoom(bob)!!.confidentialMode)
        val end = System.currentTimeMillis() + 10_000
        // Both conditions must hold: an empty job queue alone could come before the result is
        // applied. Polling runs every 50 ms for at most 10 s, about 200 rounds.
        while (ApplicationDependencies.getJobManager().storedJobs().isNotEmpty() || rooms.getRoom(bob)!!.conversationConfigVersion == 0) {
            check(System.currentTimeMillis() < end) { "the sync job did not settle" }
            Thread.sleep(50)
        }

        // Reads the server's state directly, bypassing the local stores.
        val onServer = rig.chat.httpService.fetchGetConversationSet(GetConversationSetRequestBody(listOf(bob))).data!!.conversations!!.single()
        assertEquals(1, onServer.confidential_mode)
        // The local version equals the server's `ver`, so the room took the server's answer.
        assertEquals(onServer.ver, rooms.getRoom(bob)!!.conversationConfigVersion)
        // No pending intent is left for this field once the job has settled.
        assertTrue(stack.syncState.activeIntent(bob, SyncField.CONFIDENTIAL_MODE) == null)
    }
}
