/*
 * Writes one warning through L.w and reads it back as the last entry in Robolectric's ShadowLog.
 * The bearer token, the email's local part and the query token must be gone, while the tag, the
 * key name, the domain and the URL path stay.
 */
package com.jalnoria.android.base.log.lumberjack

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogScrubbingTest {

    @Test
    fun loggedLinesAreScrubbedOfSecretsAndPersonalData() {
        L.w { "[Auth] authorization=Bearer abcdefgh12345678 from alice@example.org via https://host/path?token=1" }
        // Assumes nothing else logs between the L.w call and this read.
        val line = ShadowLog.getLogs().last().msg
        assertFalse(line, line.contains("abcdefgh12345678"))
        assertFalse(line, line.contains("alice@"))
        assertFalse(line, line.contains("token=1"))
        assertTrue(line, line.startsWith("[Auth] authorization="))
        assertTrue(line, line.contains("example.org") && line.contains("https://host/path"))
    }
}
