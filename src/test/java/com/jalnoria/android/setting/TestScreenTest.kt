package com.jalnoria.android.setting

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The debug screen makes test groups on the server for the signed-in account and deletes them again. */
@RunWith(RobolectricTestRunner::class)
class TestScreenTest {
    // The screen's services are the app's own: point the app's server setting at the rig's loopback server.
    private val rig = NetworkRig().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.server.url) }

    @After fun tearDown() = rig.close()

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

        activity.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("2"))
        activity.tap("Create Test Groups")
        awaitUntil({ activity.texts().toString() }) { "Created 2/2 groups" in activity.texts() }
        assertEquals(listOf("Test Group 1", "Test Group 2"), groupNames(credential).sorted())

        activity.tap("Reset All (delete test groups)")
        awaitUntil({ "${ShadowToast.getTextOfLatestToast()}" }) { ShadowToast.getTextOfLatestToast() == "Deleted 2 test groups" }
        assertEquals(emptyList<String>(), groupNames(credential))
    }
}
