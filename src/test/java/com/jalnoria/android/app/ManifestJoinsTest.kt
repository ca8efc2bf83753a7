/*
 * Robolectric checks that what the manifest declares matches what the code expects. They cover the
 * package name, provider authority and handoff activity that a peer app resolves, the invite pages
 * opened from home's add-contact sheet, and the foreground-service types and permissions of the
 * call service. Each test gets its own loopback server, which teardown closes after messaging
 * stops.
 */
package com.jalnoria.android.app

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.call.service.ForegroundService
import com.jalnoria.android.chat.R as ChatR
import com.jalnoria.android.chat.invite.InviteCodeActivity
import com.jalnoria.android.chat.invite.ScanActivity
import com.jalnoria.android.migration.v2.transfer.handoff.MigrationHandoffActivity
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.tap
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What the manifest declares meets what the code asks: the app's package, the invite pages' themes, the call service's type. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ManifestJoinsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server is created with the test instance, so each test method gets a new one.
     */
    private val server = loopbackServer()

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    @Test
    fun thePeerAppReachesThisAppsStatusProviderAndHandOffUnderItsPackage() {
        // Both the provider authority and the handoff intent are built from this constant, so
        // every later check depends on it equalling the package name.
        assertEquals(PeerApps.CURRENT_FAMILY, app.packageName)
        val authority = PeerApps.CURRENT_FAMILY + PeerApps.STATUS_AUTHORITY_SUFFIX
        // The double-bang makes the test fail with an NPE when no provider holds the authority.
        assertEquals(PeerApps.CURRENT_FAMILY, app.packageManager.resolveContentProvider(authority, 0)!!.packageName)
        val handoff = Intent(PeerApps.ACTION_HANDOFF_SEND).setPackage(PeerApps.CURRENT_FAMILY)
        assertEquals(MigrationHandoffActivity::class.java.name, app.packageManager.resolveActivity(handoff, 0)!!.activityInfo.name)
        assertEquals(PeerApps.HANDOFF_ACTIVITY, MigrationHandoffActivity::class.java.name)
    }

    @Test
    fun theAddContactSheetOpensTheOwnCodePageAndTheScanner() {
        getGlobalServices().userManager.update { account = "+10001" }
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        home.tap("home_tab_slot_1")
        idle()
        // Each pair links the label on the sheet to the activity class that tapping the label must
        // start.
        for ((label, page) in listOf<Pair<Int, Class<out android.app.Activity>>>(ChatR.string.invite_my_code to InviteCodeActivity::class.java, ChatR.string.scan_scan to ScanActivity::class.java)) {
            home.tap(home.getString(ChatR.string.chat_option_add_contact))
            // The sheet opens asynchronously, so the test waits until the label is on screen
            // before tapping it.
            awaitUntil({ home.texts().toString() }) { home.getString(label) in home.texts() }
            home.tap(home.getString(label))
            // The sequence drains started intents until it finds one naming the page; if none
            // match, first throws NoSuchElementException.
            val opened = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == page.name }
            val screen = Robolectric.buildActivity(page, opened).setup()
            assertTrue(screen.get().findViewById<ViewGroup>(android.R.id.content).childCount > 0)
            // Each page is torn down before the next iteration opens the sheet again.
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun theOngoingCallServiceStartsAsTheTypesTheManifestDeclaresWithTheirPermissions() {
        // The lease of a running call's session, as the call's service controller takes it.
        ForegroundService.ownerSessionId = 7L
        val start = Intent(app, ForegroundService::class.java).putExtra(ForegroundService.EXTRA_SESSION_ID, 7L)
        val service = Robolectric.buildService(ForegroundService::class.java, start).create().startCommand(0, 1).get()
        try {
            val started = service.foregroundServiceType
            assertNotEquals(0, started)
            val declared = app.packageManager.getServiceInfo(ComponentName(app, ForegroundService::class.java), 0).foregroundServiceType
            // The AND keeps only the declared bits: with declared 0b11 and started 0b01 the test
            // passes, while started 0b100 fails.
            assertEquals(started, declared and started)
            val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!.toList()
            assertTrue(requested.containsAll(listOf(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE, Manifest.permission.RECORD_AUDIO)))
        } finally {
            // The field is static, so it is reset in finally to keep later tests from inheriting
            // the value.
            ForegroundService.ownerSessionId = -1L
            service.onDestroy()
        }
    }
}
