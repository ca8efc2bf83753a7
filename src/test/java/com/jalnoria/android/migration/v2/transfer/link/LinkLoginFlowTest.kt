/*
 * Tests the desktop-link page through LinkLoginViewModel, using a fake gateway whose precheck
 * answer and link result are fixed. The helper waits for the precheck to settle, sends SignIn, and
 * collects the effects the view model emits. The tests check which effects come out, OpenSend then
 * Finish, Finish alone, or a Toast, and how often link was called. The last test swaps in
 * TempTalkApplication and runs the real LinkLoginActivity against a loopback server. It checks
 * that the desktop's provisioning poll changes after sign-in.
 */
package com.jalnoria.android.migration.v2.transfer.link

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.jalnoria.android.R
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.invite.ScanActivity
import com.jalnoria.android.idleUntil
import com.jalnoria.android.migration.clickText
import com.jalnoria.android.migration.v2.export.ExportEstimate
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.engine.model.LinkPeerState
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.setting.loopbackServer
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.signal.libsignal.protocol.IdentityKeyPair

/** Linking a desktop from its code: the app's route to the server, and history sent only to a desktop that holds another account. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp", application = Application::class)
class LinkLoginFlowTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The fingerprint is 64 characters ("ab" repeated 32 times); the same encoded text is expected
     * back inside OpenSend.
     */
    private val code = QrPayloadCodec.encodeText(QrPayload(ip = "127.0.0.1", fp = "ab".repeat(32), pin = "123456", alias = "Desk", transferKey = "k"))

    /**
     * resolve echoes its target, and precheck and linkIntent both return the fixed state. Any
     * estimate call throws an IOException.
     */
    private class Desktop(val state: LinkPeerState, val linkResult: Result<Unit> = Result.success(Unit)) : LinkLoginGateway {
        var linked = 0
        override suspend fun resolve(target: QrPayload) = target
        override suspend fun precheck(target: QrPayload) = state
        override suspend fun linkIntent(target: QrPayload, sync: Boolean) = state
        // The count rises even when the result is a failure.
        override suspend fun link(ephemeralId: String, publicKey: String): Result<Unit> = linkResult.also { linked++ }
        override suspend fun estimate(): ExportEstimate = throw IOException("no estimate")
    }

    /** Opens the page, waits for the desktop's precheck, taps sign-in and returns the effects up to the last one. */
    private fun signIn(desktop: Desktop, raw: String?, until: (LinkLoginEffect) -> Boolean): List<LinkLoginEffect> {
        // raw may be a valid code, unparsable text or null; the gateway is always the fake.
        val vm = LinkLoginViewModel(context, "eph", "pub", raw, null, desktop)
        val deadline = System.currentTimeMillis() + 5_000
        // The loop stops once the state is Compound with a non-null reachable, or is Plain. Until
        // then it idles the main looper and sleeps 10 ms, failing after 5 seconds.
        while ((vm.state.value as? LinkLoginState.Compound)?.reachable == null && vm.state.value !is LinkLoginState.Plain) {
            check(System.currentTimeMillis() < deadline) { "precheck never answered" }
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        vm.onIntent(LinkLoginIntent.SignIn)
        shadowOf(Looper.getMainLooper()).idle()
        val effects = mutableListOf<LinkLoginEffect>()
        // Each pass takes one effect with first(), waiting up to 5 seconds, and the loop ends once
        // the last effect satisfies until. For example, with OpenSend then Finish and until
        // matching Finish, it makes two passes.
        runBlocking { while (effects.lastOrNull()?.let(until) != true) effects += withTimeout(5_000) { vm.effects.first() } }
        return effects
    }

    @Test fun desktopOfAnotherAccountGetsTheHistoryAfterTheLink() {
        val desktop = Desktop(LinkPeerState.DIFFERENT_ACCOUNT)
        val effects = signIn(desktop, code) { it == LinkLoginEffect.Finish }
        assertEquals(1, desktop.linked)
        // OpenSend carries the scanned code unchanged, followed by Finish.
        assertEquals(listOf(LinkLoginEffect.OpenSend(code, true, true), LinkLoginEffect.Finish), effects)
    }

    @Test fun sameAccountOrGarbledCodeOnlyLinks() {
        // There are two cases: a same-account desktop with a valid code, and a different-account
        // desktop with text that is not a code. Both must link exactly once without sending
        // history.
        for ((desktop, raw) in listOf(Desktop(LinkPeerState.SAME_ACCOUNT) to code, Desktop(LinkPeerState.DIFFERENT_ACCOUNT) to "not a code")) {
            assertEquals(listOf(LinkLoginEffect.Finish), signIn(desktop, raw) { it == LinkLoginEffect.Finish })
            assertEquals(1, desktop.linked)
        }
    }

    @Test fun failedLinkSaysWhyAndStaysOpen() {
        // The stop condition is the first Toast, so any effect after it is not collected. The
        // toast must carry the exception's message.
        val effects = signIn(Desktop(LinkPeerState.CLEAN, Result.failure(IOException("server down"))), code) { it is LinkLoginEffect.Toast }
        assertEquals(listOf(LinkLoginEffect.Toast("server down")), effects)
    }

    /**
     * This overrides the class-level Application, so the real app and its userManager exist for
     * this test.
     */
    @Test @Config(application = TempTalkApplication::class)
    fun aScannedDesktopCodeOpensThePageWhoseSignInLinksTheDesktopAtTheServer() {
        val server = loopbackServer()
        try {
            val app = RuntimeEnvironment.getApplication() as TempTalkApplication
            val (ann, annAuth, annKeys) = server.account("Ann")
            // Ann's identity key pair is stored as Base64 of the serialized keys, with
            // update(true) passed the flag value true.
            app.userManager.update(true) {
                account = ann; baseAuth = annAuth
                aciIdentityPublicKey = Base64.encodeBytes(annKeys.publicKey.serialize())
                aciIdentityPrivateKey = Base64.encodeBytes(annKeys.privateKey.serialize())
            }
            // What the desktop that showed the code asks the server until a phone links it.
            fun desktopAsks() = server.call("GET", "v1/provisioning/eph-1", null)["status"].asInt
            // Before any phone links it, the desktop's poll answers 404.
            assertEquals(404, desktopAsks())
            // The Base64 key is URI-encoded because characters such as '+', '/' and '=' would
            // otherwise be altered in the query string.
            val desktopKey = Uri.encode(Base64.encodeBytes(IdentityKeyPair.generate().publicKey.serialize()))
            // The `!!` fails the test if ScanActivity does not recognise the scanned link-device
            // URL.
            val scanned = ScanActivity.linkLoginIntent(app.packageName, "https://h/linkdevice?uuid=eph-1&pub_key=$desktopKey")!!
            val screen = Robolectric.buildActivity(LinkLoginActivity::class.java, scanned).setup()
            val page = screen.get()

            // Frames wait for the clock: the busy spinner asks for one after each, which would never let the looper fall idle.
            ShadowChoreographer.setPaused(true)
            page.clickText(app.getString(R.string.link_login_sign_in))
            idleUntil { page.isFinishing }
            screen.pause().stop().destroy() // or its spinner runs on into the next test's frames
            // After sign-in, the same poll reports status 0 instead of 404.
            assertEquals(0, desktopAsks())
        } finally {
            server.close()
        }
    }
}
