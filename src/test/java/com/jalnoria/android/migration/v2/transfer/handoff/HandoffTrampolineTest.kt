/*
 * Drives MigrationHandoffActivity through Robolectric with a chosen calling package, and checks
 * the answer the activity returns to that caller. In the trusted case, the rig first runs the
 * transfer service the activity started. The answer's QR payload is decoded, and the rig streams
 * history plus a credential record to that code. The test then waits for the shared transfer state
 * to reach Promoted. A fresh PeerRig per test instance holds the app and server, and it is closed
 * after each test.
 */
package com.jalnoria.android.migration.v2.transfer.handoff

import android.app.Activity
import android.content.Intent
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.idleUntil
import com.jalnoria.android.migration.v2.model.NeutralCredential
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.migration.v2.transfer.MigrationTransferStateHolder
import com.jalnoria.android.migration.v2.transfer.PeerRig
import com.jalnoria.android.migration.v2.transfer.TransferState
import com.jalnoria.android.migration.v2.transfer.history
import com.jalnoria.android.migration.v2.transfer.installTrustedPeer
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.engine.upload.MigrationRejectReason
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The trampoline the old app calls to hand its session to this install: a trusted peer gets the loopback code of a
 * receiver in hand-off mode and moves its history and its sign-in over; any other caller is refused.
 */
@RunWith(RobolectricTestRunner::class)
class HandoffTrampolineTest {
    private val rig = PeerRig()
    /**
     * The cast throws at construction if the rig's application is not a TempTalkApplication.
     */
    private val app = rig.app as TempTalkApplication

    @After fun tearDown() = rig.close()

    /** The peer app asks this install to bring its receiver up, from [caller]. */
    private fun startReceiveFrom(caller: String): ActivityController<MigrationHandoffActivity> {
        // The intent carries only the hand-off action, with no extras.
        val call = Robolectric.buildActivity(MigrationHandoffActivity::class.java, Intent(PeerApps.ACTION_HANDOFF_START_RECEIVE))
        // This is set before setup(), so the activity already sees this caller while it is
        // created.
        shadowOf(call.get()).setCallingPackage(caller)
        return call.setup()
    }

    @Test fun trustedPeerHandsItsSessionOver() = runBlocking<Unit> {
        installTrustedPeer(app)
        val call = startReceiveFrom(PeerApps.peerPackage(app))
        // The activity asked for the transfer service; the rig runs it so the receiver can come up
        // and produce the code that the activity returns.
        val service = rig.runStartedService()
        idleUntil(30_000) { call.get().isFinishing }
        val answer = shadowOf(call.get())
        assertEquals(Activity.RESULT_OK, answer.resultCode)
        // Both `!!` fail the test, either when the extra is missing or when the payload does not
        // decode.
        val qr = QrPayloadCodec.decode(answer.resultIntent.getStringExtra(PeerApps.EXTRA_QR_PAYLOAD)!!)!!
        assertEquals(PeerApps.LOOPBACK_IP, qr.ip)

        // The old app streams its history with its sign-in, in hand-off mode.
        val credential = NeutralCredential("u-peer", "Basic dS1wZWVyOnB3", "token", "key", "peer@x.io", null, "handoff-1")
        // The credential record is appended after the history, and credentialHandoff is on. Its
        // last field, "handoff-1", is the id checked below.
        assertTrue(rig.sendHistory(qr, "u-peer", (history() + NeutralRecord.Credential(credential)).asFlow(), credentialHandoff = true))
        idleUntil(30_000) { MigrationTransferStateHolder.state.value == TransferState.Promoted }
        // The account and the hand-off id are compared as one pair, so a failure shows both values
        // together.
        assertEquals("u-peer" to "handoff-1", app.userManager.getUserData()!!.let { it.account to it.migrationHandoffCompletedId })
        service.destroy()
    }

    @Test fun aSignedInInstallTellsThePeerWhyItRefuses() {
        installTrustedPeer(app)
        // A signed-in account makes this install non-empty, which is the case refused below.
        app.userManager.update { account = "u-self" }
        val answer = shadowOf(startReceiveFrom(PeerApps.peerPackage(app)).get())
        assertEquals(Activity.RESULT_CANCELED, answer.resultCode)
        // The safe call makes a missing result intent fail this comparison, not throw a
        // NullPointerException.
        assertEquals(MigrationRejectReason.TARGET_NOT_EMPTY.wire, answer.resultIntent?.getStringExtra(PeerApps.EXTRA_REJECT_REASON))
    }

    @Test fun aCallerThatIsNotTheTrustedPeerIsRefused() {
        // The peer's package name is refused here too, because this test never calls
        // installTrustedPeer; the name alone is not enough.
        for (caller in listOf("com.example.other", PeerApps.peerPackage(app))) {
            val call = startReceiveFrom(caller)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(call.get()).resultCode)
            assertTrue(call.get().isFinishing)
        }
        // Neither refused call started a service.
        assertNull(shadowOf(app).nextStartedService)
    }
}
