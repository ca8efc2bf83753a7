package com.jalnoria.android.migration.v2.handoff

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A pristine install whose peer app holds a ready account takes the session over: the entry opens the receiver in hand-off mode. */
@RunWith(RobolectricTestRunner::class)
class HandoffEntryTest {
    /** The peer app's status provider: it answers that its account is ready to hand over. */
    class ReadyPeer : ContentProvider() {
        override fun onCreate() = true
        override fun call(method: String, arg: String?, extras: Bundle?) =
            Bundle().apply { putInt("protocol", 1); putString("state", HandoffState.READY.name) }
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test fun readyPeerHandsItsSessionToThisInstall() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(ReadyPeer::class.java, PeerApps.peerStatusAuthority(app))
        // Opened from the upgrade notice, the entry skips the offer tap.
        val entry = Robolectric.buildActivity(
            MigrationHandoffEntryActivity::class.java,
            MigrationHandoffEntryActivity.createIntent(app).putExtra(PeerApps.EXTRA_AUTO_START, true),
        ).setup().get()

        var next = shadowOf(app).nextStartedActivity
        for (i in 0 until 200) {
            if (next != null) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals(MigrationP2pReceiveActivity::class.java.name, next!!.component!!.className)
        assertTrue(next.getBooleanExtra(PeerApps.EXTRA_CREDENTIAL_HANDOFF, false))
        assertEquals("", next.getStringExtra("extra_account"))
        assertTrue(entry.isFinishing)
    }
}
