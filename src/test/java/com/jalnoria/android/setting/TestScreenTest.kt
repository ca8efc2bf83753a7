/*
 * Drives the debug TestActivity against a NetworkRig server that the app's own server setting
 * points at. A registered account is written into the activity's user manager. Compose text fields
 * are filled through their SetText semantics action, and buttons are tapped by label. Results are
 * read from screen texts and toasts. They are also read straight from the server's v1/groups
 * endpoint, or from the job manager's stored jobs. Each test creates groups first, so the group
 * send has a group to reach.
 */
package com.jalnoria.android.setting

import android.net.ConnectivityManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobs.PushTextSendJob
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The debug screen makes test groups on the server for the signed-in account and deletes them again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class TestScreenTest {
    // The screen's services are the app's own: point the app's server setting at the rig's loopback server.
    private val rig = NetworkRig().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.server.url) }

    /**
     * JUnit builds a new instance, and with it a new rig, for each test, so each rig is closed
     * after its test.
     */
    @After fun tearDown() = rig.close()

    /**
     * Lists group names with a direct HTTP call that carries the account's credential, apart from
     * the app's own services. A missing groups array yields an empty list, which the reset check
     * relies on.
     */
    private fun groupNames(credential: String): List<String> {
        val json = rig.noHeader.okHttpClient.newCall(Request.Builder().url(rig.server.url + "v1/groups").header("Authorization", credential).build())
            .execute().use { JSONObject(it.body!!.string()) }
        val groups = json.getJSONObject("data").optJSONArray("groups") ?: return emptyList()
        return (0 until groups.length()).map { groups.getJSONObject(it).getString("name") }
    }

    @Test
    fun createTestGroupsMakesThemOnTheServerAndResetAllDeletesThem() {
        val (number, credential) = rig.register("Ann", "password1")
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        activity.userManager.update { account = number; baseAuth = credential }

        // The first node with a SetText action is the group count field, and "2" asks for two
        // groups.
        activity.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("2"))
        activity.tap("Create Test Groups")
        // The first lambda renders the screen texts to describe what was seen while waiting.
        awaitUntil({ activity.texts().toString() }) { "Created 2/2 groups" in activity.texts() }
        // Sorted, so the order the server returns groups in does not matter.
        assertEquals(listOf("Test Group 1", "Test Group 2"), groupNames(credential).sorted())

        activity.tap("Reset All (delete test groups)")
        // Reset reports through a toast rather than the screen, so the latest toast text is
        // polled.
        awaitUntil({ "${ShadowToast.getTextOfLatestToast()}" }) { ShadowToast.getTextOfLatestToast() == "Deleted 2 test groups" }
        assertEquals(emptyList<String>(), groupNames(credential))
    }

    @Test
    fun theBatchSendsQueueATextSendPerMessageToThisAccountAndToEachGroup() {
        val (number, credential) = rig.register("Ann", "password1")
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        activity.userManager.update { account = number; baseAuth = credential }
        // count(field, value) fills the field-th editable node in screen order. Index 0 takes the
        // group count and index 1 the batch message count, as used below.
        fun count(field: Int, value: String) = activity.nodes().filter { SemanticsActions.SetText in it.config }[field]
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        count(0, "1")
        activity.tap("Create Test Groups")
        awaitUntil({ activity.texts().toString() }) { "Created 1/1 groups" in activity.texts() }

        // Offline, so the queued sends wait in the job store.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Asks for two messages in the batch to this account.
        count(1, "2")
        activity.tap("Batch Send to Myself")
        activity.tap("Send Message to All Groups")
        // The toast confirms the one group made above was reached.
        awaitUntil({ "${ShadowToast.getTextOfLatestToast()}" }) { ShadowToast.getTextOfLatestToast() == "Sent to 1 groups" }
        // Reads the stored jobs afresh on each call, keeps only PushTextSendJob entries and maps
        // each to its serialized data, or to empty when it has none.
        fun texts() = runBlocking { ApplicationDependencies.getJobManager().storedJobs() }
            .filter { it.factoryKey == PushTextSendJob.KEY }.map { it.serializedData.orEmpty() }
        // Expects 3 stored sends: two batch messages to this account plus one message to the
        // single group.
        awaitUntil({ texts().toString() }) { texts().count { "Test message" in it } == 3 }
        // Each batch text must appear in a job whose data also names this account's number.
        assertTrue(listOf("Test message 1", "Test message 2").all { text -> texts().any { text in it && number in it } })
    }
}
