package com.jalnoria.android.migration.v2.transfer.link

import android.app.Application
import android.os.Looper
import com.jalnoria.android.migration.v2.export.ExportEstimate
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.engine.model.LinkPeerState
import com.jalnoria.android.p2p.engine.model.QrPayload
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Linking a desktop from its code: history is sent only to a desktop that holds another account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LinkLoginFlowTest {
    private val context = RuntimeEnvironment.getApplication()
    private val code = QrPayloadCodec.encodeText(QrPayload(ip = "127.0.0.1", fp = "ab".repeat(32), pin = "123456", alias = "Desk", transferKey = "k"))

    private class Desktop(val state: LinkPeerState, val linkResult: Result<Unit> = Result.success(Unit)) : LinkLoginGateway {
        var linked = 0
        override suspend fun resolve(target: QrPayload) = target
        override suspend fun precheck(target: QrPayload) = state
        override suspend fun linkIntent(target: QrPayload, sync: Boolean) = state
        override suspend fun link(ephemeralId: String, publicKey: String): Result<Unit> = linkResult.also { linked++ }
        override suspend fun estimate(): ExportEstimate = throw IOException("no estimate")
    }

    /** Opens the page, waits for the desktop's precheck, taps sign-in and returns the effects up to the last one. */
    private fun signIn(desktop: Desktop, raw: String?, until: (LinkLoginEffect) -> Boolean): List<LinkLoginEffect> {
        val vm = LinkLoginViewModel(context, "eph", "pub", raw, null, desktop)
        val deadline = System.currentTimeMillis() + 5_000
        while ((vm.state.value as? LinkLoginState.Compound)?.reachable == null && vm.state.value !is LinkLoginState.Plain) {
            check(System.currentTimeMillis() < deadline) { "precheck never answered" }
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        vm.onIntent(LinkLoginIntent.SignIn)
        shadowOf(Looper.getMainLooper()).idle()
        val effects = mutableListOf<LinkLoginEffect>()
        runBlocking { while (effects.lastOrNull()?.let(until) != true) effects += withTimeout(5_000) { vm.effects.first() } }
        return effects
    }

    @Test fun desktopOfAnotherAccountGetsTheHistoryAfterTheLink() {
        val desktop = Desktop(LinkPeerState.DIFFERENT_ACCOUNT)
        val effects = signIn(desktop, code) { it == LinkLoginEffect.Finish }
        assertEquals(1, desktop.linked)
        assertEquals(listOf(LinkLoginEffect.OpenSend(code, true, true), LinkLoginEffect.Finish), effects)
    }

    @Test fun sameAccountOrGarbledCodeOnlyLinks() {
        for ((desktop, raw) in listOf(Desktop(LinkPeerState.SAME_ACCOUNT) to code, Desktop(LinkPeerState.DIFFERENT_ACCOUNT) to "not a code")) {
            assertEquals(listOf(LinkLoginEffect.Finish), signIn(desktop, raw) { it == LinkLoginEffect.Finish })
            assertEquals(1, desktop.linked)
        }
    }

    @Test fun failedLinkSaysWhyAndStaysOpen() {
        val effects = signIn(Desktop(LinkPeerState.CLEAN, Result.failure(IOException("server down"))), code) { it is LinkLoginEffect.Toast }
        assertEquals(listOf(LinkLoginEffect.Toast("server down")), effects)
    }
}
