/*
 * Builds the same two records twice and checks that RoundTripVerifier, given the two lists,
 * reports the single pass line.
 */
package com.jalnoria.android.migration.v2.verify

import com.jalnoria.android.migration.v2.model.NeutralIdentity
import com.jalnoria.android.migration.v2.model.NeutralPendingEnvelope
import com.jalnoria.android.migration.v2.model.NeutralRecord
import org.junit.Assert.assertEquals
import org.junit.Test

/** A round trip that brings the identity and a pending envelope back unchanged passes. */
class RoundTripVerifierTest {

    /**
     * Each call builds new but equal records, so the verifier compares two separate lists.
     */
    private fun records() = listOf(
        NeutralRecord.Identity(NeutralIdentity("pub", "priv")),
        NeutralRecord.PendingEnvelope(NeutralPendingEnvelope("m-1", 1_000L, "AQID")),
    )

    @Test
    fun identityAndPendingEnvelopeBroughtBackUnchangedPass() {
        // The whole report text is compared, including its trailing newline.
        assertEquals("ROUND-TRIP PASS\n", RoundTripVerifier.verify(records(), records()).report())
    }
}
