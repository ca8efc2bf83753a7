/*
 * Under Robolectric, where Play Services is absent, initFcm is expected to report
 * PlayServicesUnavailable, and a second PushUtil is expected to expose the same value in its
 * fcmInitResult. resyncBind then returns SKIP.
 */
package com.jalnoria.android.push

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushUtilTest {
    @Test
    fun withoutPlayServicesFcmReportsUnavailableSoTheAppKeepsItsOwnService() = runBlocking {
        val push = PushUtil(RuntimeEnvironment.getApplication())
        val result = push.initFcm()
        assertTrue(result is FcmInitResult.PlayServicesUnavailable)
        assertEquals(result, PushUtil(RuntimeEnvironment.getApplication()).fcmInitResult.value)
        assertEquals(ResyncResult.SKIP, push.resyncBind())
    }
}
