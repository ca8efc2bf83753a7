/*
 * Builds the sender-side messaging pause on a real Preferences DataStore in a new temp directory,
 * which the pause and the pending-verdict store share. The MessagingGate refuses ordinary traffic
 * while paused and admits only the owner. SenderPauseSession takes the owner id "owner-1", the
 * login scope's current value, a retry-queue residual supplier and the verdict saver.
 * SenderPauseRun then settles the session through SenderVerdictSettlement. Every test calls
 * pause.load() before it enters a session.
 */
package com.jalnoria.android.migration.v2.pause

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.jalnoria.android.base.migration.pause.AdmissionKind
import com.jalnoria.android.base.migration.pause.HeldSendJobs
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.migration.pause.MigrationMessagePause
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope
import com.jalnoria.android.base.migration.pause.MigrationPausePhase
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.messages.RetryQueueResidual
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore
import com.jalnoria.android.migration.v2.transfer.SenderSessionRef
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sender's messaging pause around a device replacement: a moved account keeps messaging paused until this device
 * signs in anew; a move that fails, or cannot empty the retry queues first, gives messaging back at once.
 */
@RunWith(RobolectricTestRunner::class)
class SenderPauseTest {
    /**
     * IO scope for the DataStore, with a SupervisorJob so a failed child does not cancel the rest;
     * tearDown cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A new temp directory per test instance, so each test starts with no stored pause or pending
     * verdict.
     */
    private val store = PreferenceDataStoreFactory.create(scope = scope) {
        Files.createTempDirectory("pause").resolve("app_state.preferences_pb").toFile()
    }
    private val gate = MessagingGate()
    private val pause = MigrationMessagePause(store, gate)
    private val user = MemoryAccount("u-self", withIdentity = false)
    /**
     * The held send jobs do nothing when dropped, so the login scope can be checked on its own.
     */
    private val loginScope = MigrationPauseLoginScope(user, EnvironmentHelper(), pause, CredentialChangeSignal(), object : HeldSendJobs {
        override suspend fun dropAll(reason: String, keepLogin: String?) {}
    })
    private val pending = PendingVerdictStore(store)
    private val settlement = SenderVerdictSettlement(pause, pending)

    /**
     * The default residual has no failed and no pending messages, which lets enter() go ahead.
     */
    private fun session(residual: RetryQueueResidual = RetryQueueResidual(0, 0)) =
        SenderPauseSession("owner-1", pause, gate, loginScope::current, { residual }, pending::saveEdit)

    @After fun tearDown() = scope.cancel()

    @Test fun aMovedAccountStaysPausedUntilTheNextSignIn() = runBlocking {
        pause.load()
        val session = session()
        val run = SenderPauseRun(session, settlement)
        session.enter()
        // Only the exporting owner may still touch the message pipeline.
        assertNull(gate.tryAdmit(AdmissionKind.SEND, "test"))
        // The owner is admitted while others are refused; the admission it gets is closed at once.
        assertNotNull(gate.tryAdmitAsOwner("owner-1", AdmissionKind.SEND, "test")?.also { it.close() })

        // The prepared session's id, "session-1", is what the pending-verdict store is expected to
        // hold below.
        run.onSessionPrepared(SenderSessionRef("127.0.0.1", 1, "fp", "session-1", "token", listOf("status-v1")))
        session.beforeFinalize()
        session.onEndMarker()
        // After the end marker the pause is COMMITTING and the verdict for session-1 is saved,
        // before any result is settled.
        assertEquals(MigrationPausePhase.COMMITTING, pause.record?.phase)
        assertEquals("session-1", pending.load()?.session?.sessionId)

        // A successful settle lets the move proceed, moves the pause to AWAITING_LOGIN, keeps
        // receiving refused, and clears the pending verdict.
        assertTrue(run.settleResult(ok = true, handoffUnacknowledged = false).proceeds)
        assertEquals(MigrationPausePhase.AWAITING_LOGIN, pause.record?.phase)
        assertNull(gate.tryAdmit(AdmissionKind.RECEIVE, "test"))
        assertNull(pending.load())

        // Signing in again (a new credential) gives messaging back.
        user.update(true) { baseAuth = "Basic renewed" }
        // After the credential changes, the login scope treats the pause as out of scope and
        // reopens messaging.
        loginScope.discardIfOutOfScope("test")
        assertEquals(MessagingPauseState.Open, pause.state)
    }

    @Test fun aFailedOrUndrainedMoveResumesMessaging() = runBlocking {
        pause.load()
        val failed = session()
        failed.enter()
        assertTrue(pause.state is MessagingPauseState.Paused)
        // A failed move gives messaging back at once: the state returns to Open.
        SenderPauseRun(failed, settlement).settleFailure()
        assertEquals(MessagingPauseState.Open, pause.state)

        // A failed message left in the retry queue would be lost with the move: the pause refuses to go on.
        val undrained = session(RetryQueueResidual(failed = 1, pending = 0))
        try {
            undrained.enter(); fail()
        } catch (e: MigrationPauseException) {
            assertEquals(SenderPauseSession.REASON_RESIDUAL, e.message)
        }
        SenderPauseRun(undrained, settlement).settleFailure()
        // Settling the failure of the rejected session still leaves ordinary sends admitted.
        assertNotNull(gate.tryAdmit(AdmissionKind.SEND, "test"))
    }
}
