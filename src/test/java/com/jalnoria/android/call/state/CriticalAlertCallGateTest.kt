/*
 * Checks when CriticalAlertCallGate silences alerts: during a join bracketed by beginJoin and
 * endJoin, for the call that OngoingCallStateManager marks as current, and for rooms that
 * CriticalAlertRoomRegistry recorded as ended until their time to live passes. The registry reads
 * the time from the mutable now field, so the tests move the clock by hand.
 */
package com.jalnoria.android.call.state

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CriticalAlertCallGateTest {
    private var now = 1_000L
    private val ongoing = OnGoingCallStateManager()
    private val registry = CriticalAlertRoomRegistry { now }
    private val gate = CriticalAlertCallGate(ongoing, registry)

    @Test
    fun silencesAlertsOfTheJoiningAndTheCurrentCallOnly() {
        val token = gate.beginJoin("r1", "c1")
        assertTrue(gate.shouldSilence("c1", "r1"))
        gate.endJoin(token)
        assertFalse(gate.shouldSilence("c1", "r1"))

        val session = OngoingCallPublisher(ongoing, sessionId = 7)
        // publish edits the shared ongoing state under session id 7, which then owns it.
        session.publish { setIsInCalling(true); setRoomId("r2"); setConversationId("c2") }
        assertTrue(gate.shouldSilence("c2", "r2"))
        assertTrue("same conversation without a room id", gate.shouldSilence("c2", null))
        assertFalse("another room of the same conversation", gate.shouldSilence("c2", "r3"))

        // Another session cannot take over the state of the owning one.
        OngoingCallPublisher(ongoing, sessionId = 8).publish { setRoomId("other") }
        assertEquals("r2", ongoing.currentRoomId)

        session.publish { setIsInCallEnding(true) }
        assertFalse("an ending call no longer silences", gate.shouldSilence("c2", "r2"))
    }

    @Test
    fun endedRoomsStaySilencedForFiveMinutes() {
        registry.record("r4", 11)
        registry.record("r4", 12)
        // end returns every id recorded for the room, as a set.
        assertEquals(setOf(11, 12), registry.end("r4"))
        assertTrue(gate.shouldSilence("c9", "r4"))
        // Moving the clock forward by exactly TTL_MS is enough to expire the room.
        now += CriticalAlertRoomRegistry.TTL_MS
        assertFalse(gate.shouldSilence("c9", "r4"))
    }
}
