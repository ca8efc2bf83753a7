/*
 * Wires a MigrationMessagePause to a MessagingGate over a Preferences DataStore in a temp folder
 * with its own IO scope. Admission is checked at each step: a null result from tryAdmit means
 * refused. Before load the gate refuses; after load it is Open and admits; after begin it refuses
 * again. A second gate loaded from the same store comes up Paused. The scope is cancelled in
 * finally, so the store's coroutines end even when an assertion fails.
 */
package com.jalnoria.android.base.migration.pause

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Messaging is refused until the stored pause record is read; a pause persists across a restart and blocks sends. */
@RunWith(RobolectricTestRunner::class)
class MessagingPauseGateTest {
    @Test fun gateOpensOnLoadAndAPausePersists() = runBlocking {
        val file = Files.createTempDirectory("pause").resolve("app_state.preferences_pb").toFile()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        try {
            val store = PreferenceDataStoreFactory.create(scope = scope) { file }
            val gate = MessagingGate()
            val pause = MigrationMessagePause(store, gate)
            assertNull(gate.tryAdmit(AdmissionKind.SEND, "test"))
            pause.load()
            assertEquals(MessagingPauseState.Open, pause.state)
            assertNotNull(gate.tryAdmit(AdmissionKind.SEND, "test"))

            // begin reports true when it takes the pause for this owner.
            assertTrue(pause.begin("owner-1", "scope", "hash"))
            assertNull(gate.tryAdmit(AdmissionKind.SEND, "test"))
            // A second process reading the same store starts paused, not open.
            val reborn = MessagingGate()
            MigrationMessagePause(store, reborn).load()
            assertTrue(reborn.state is MessagingPauseState.Paused)
        } finally {
            scope.cancel()
        }
    }
}
