package com.jalnoria.android.setting

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import java.time.Duration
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
        activity.click("Create Test Groups")
        await({ activity.texts().toString() }) { "Created 2/2 groups" in activity.texts() }
        assertEquals(listOf("Test Group 1", "Test Group 2"), groupNames(credential).sorted())

        activity.click("Reset All (delete test groups)")
        await({ "${ShadowToast.getTextOfLatestToast()}" }) { ShadowToast.getTextOfLatestToast() == "Deleted 2 test groups" }
        assertEquals(emptyList<String>(), groupNames(credential))
    }

    private fun await(shown: () -> String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out; shows ${shown()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun Activity.nodes(): List<SemanticsNode> {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return views(window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun Activity.texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    private fun Activity.click(tag: String) {
        nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
