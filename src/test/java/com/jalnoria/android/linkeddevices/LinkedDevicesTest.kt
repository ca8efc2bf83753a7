/*
 * Exercises the linked devices page against NetworkRig's server, whose URL becomes the current
 * environment's server when the rig is made, before any activity starts. Each test registers Ann,
 * signs her in through the user manager and links devices by posting to v1/devices. The first test
 * reaches the page from home's Me tab and checks that rows are drawn, running the Compose layout
 * pass itself. The second opens the page directly, unlinks a device with a long press, confirms
 * the removal on the server, and follows link-new to ScanActivity.
 */
package com.jalnoria.android.linkeddevices

import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.R
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.invite.ScanActivity
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.nodes
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touch
import com.jalnoria.android.touchText
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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

/** The linked devices page of a signed-in account against the loopback chat server: its list, unlinking one, and linking a new one by its QR code. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class LinkedDevicesTest {
    private val rig = NetworkRig().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.server.url) }

    @After fun tearDown() {
        stopMessaging()
        rig.close()
    }

    /** Links a device named [name] to the account of [credential] on the server. */
    private fun link(credential: String, name: String) {
        // Every linked device gets the same password; only its name, which is the text the page's
        // row shows, differs.
        val body = """{"password":"password2","name":"$name"}""".toRequestBody("application/json".toMediaType())
        rig.noHeader.okHttpClient.newCall(
            Request.Builder().url(rig.server.url + "v1/devices").header("Authorization", credential).post(body).build(),
        ).execute().close()
    }

    @Test
    fun fromTheMeTabThePageDrawsEveryDeviceRowAndTheLinkNewRow() {
        val (number, credential) = rig.register("Ann", "password1")
        // Ann is signed in before any activity is built.
        getGlobalServices().userManager.update { account = number; baseAuth = credential }
        link(credential, "Tablet")
        link(credential, "Laptop")
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        touchText("home_tab_slot_2")
        idle()
        home.findViewById<android.view.View>(R.id.cl_linked_devices).touch()
        // The count of 3 covers Ann's own device plus Tablet and Laptop.
        awaitUntil({ home.texts().toString() }) { "(3)" in home.texts() }
        // A device lays the changed page out on the frame that draws it; Robolectric draws none, so the test takes that pass.
        fun layout() = generateSequence(listOf(home.window.decorView)) { level -> level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
        // A row counts as drawn only if a node with its text has bounds of nonzero width and
        // height, so a row present in semantics but not yet laid out fails the check.
        fun drawn(row: String) = home.nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == row } == true }
            ?.boundsInWindow?.let { it.width > 0f && it.height > 0f } == true
        layout()
        assertTrue(home.texts().toString(), drawn("Tablet") && drawn("Laptop"))
        // The link-new row, below the three devices (a 740dp phone shows it without a scroll).
        awaitUntil({ home.texts().toString() }) { layout(); drawn(home.getString(R.string.linked_devices_link_new_title)) }
    }

    @Test
    fun theListShowsTheDevicesALongPressUnlinksOneAndLinkNewOpensTheScanner() {
        val (number, credential) = rig.register("Ann", "password1")
        getGlobalServices().userManager.update { account = number; baseAuth = credential }
        // Adds Tablet to Ann's account the same way link does.
        val body = """{"password":"password2","name":"Tablet"}""".toRequestBody("application/json".toMediaType())
        rig.noHeader.okHttpClient.newCall(
            Request.Builder().url(rig.server.url + "v1/devices").header("Authorization", credential).post(body).build(),
        ).execute().close()
        val page = Robolectric.buildActivity(LinkedDevicesActivity::class.java).setup().get()
        // The rows come with the list's layout pass (a lazy list composes its rows while measured).
        val compose = generateSequence(listOf(page.window.decorView)) { level -> level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<ViewRootForTest>().first()
        // The layout pass is rerun on every round of the wait.
        awaitUntil({ page.texts().toString() }) { compose.measureAndLayoutForTest(); "Tablet" in page.texts() }

        // A long press on the device's row, then its menu's unlink, then the confirmation.
        val row = page.nodes().first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Tablet" } == true }.boundsInWindow.center
        // Touches are sent to the decor view at the row's centre, so they reach the row the way a
        // finger would.
        val root = page.window.decorView
        val down = SystemClock.uptimeMillis()
        // The press stays down with no up until the menu with the unlink action appears, which
        // makes it a long press; the up then reuses the same down time.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.x, row.y, 0))
        val unlink = page.getString(R.string.linked_devices_unlink_action)
        awaitUntil({ page.texts().toString() }) { unlink in page.texts() }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, row.x, row.y, 0))
        // The first touch picks the unlink item from the menu, and the second picks the
        // confirmation, which carries the same text.
        touchText(unlink)
        touchText(unlink)
        awaitUntil({ page.texts().toString() }) { "Tablet" !in page.texts() }
        // Of Ann's own device and Tablet, only hers must remain on the server after the unlink.
        val devices = rig.noHeader.okHttpClient.newCall(
            Request.Builder().url(rig.server.url + "v1/devices").header("Authorization", credential).build(),
        ).execute().use { JSONObject(it.body!!.string()) }.getJSONObject("data").getJSONArray("devices")
        assertEquals(1, devices.length())

        touchText(page.getString(R.string.linked_devices_link_new_title))
        // The link-new row starts the scanner activity.
        assertEquals(ScanActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // Drains pending main-looper work before teardown.
        idle()
    }
}
