package com.jalnoria.android.migration.v2.transfer.login

import android.os.Looper
import com.google.gson.JsonParser
import com.jalnoria.android.R
import com.jalnoria.android.login.viewmodel.LoginViewModel.PendingSignIn
import com.jalnoria.android.idleUntil
import com.jalnoria.android.migration.clickText
import com.jalnoria.android.migration.texts
import com.jalnoria.android.migration.v2.login.MigrationImportLauncherImpl
import com.jalnoria.android.migration.v2.transfer.MigrationTransferStateHolder
import com.jalnoria.android.migration.v2.transfer.PeerRig
import com.jalnoria.android.migration.v2.transfer.TransferState
import com.jalnoria.android.network.MemoryUserManager
import com.jalnoria.server.HttpRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The pairing page that the source chooser opens: it starts the receiver in the transfer service, a second
 * instance's transfer code streams its history to it, and the page then finishes the held sign-in.
 */
/** Keeps Runtime.exit from ending the test JVM: the status is kept and the exit refused. */
private class ExitTrap : SecurityManager() {
    @Volatile var status: Int? = null
    override fun checkPermission(perm: java.security.Permission) {}
    override fun checkExit(status: Int) {
        this.status = status
        throw SecurityException("exit($status) trapped")
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ReceivePageTest {
    private val rig = PeerRig()
    private val app = rig.app
    private val server = rig.server

    @After fun tearDown() = rig.close()

    /** The code check the sign-in page did before it offered the import: the server's answer. */
    private fun verifiedSignIn(email: String): PendingSignIn {
        fun post(path: String, body: String) =
            JsonParser.parseString(String(server.store.handle(HttpRequest("POST", path, emptyMap(), emptyMap(), body.toByteArray())).body))
                .asJsonObject.getAsJsonObject("data")
        post("v1/auth/code", """{"email":"$email"}""")
        val data = post("v1/auth/code/verify", """{"email":"$email","code":"${server.store.sentCode(email)}"}""")
        return PendingSignIn(data["verificationCode"].asString, data["account"].asString, email, null, null)
    }

    @Test fun pageReceivesThePeersHistoryAndSignsIn() = runBlocking {
        val signIn = verifiedSignIn("a@x.io")
        val intent = MigrationImportLauncherImpl(app, MemoryUserManager())
            .createP2pReceiveIntent(app, signIn.account, sameDevice = true, scanDesktop = false, pendingSignIn = signIn)
        val page = Robolectric.buildActivity(MigrationP2pReceiveActivity::class.java, intent).setup()
        // The page asked for the receiver; the system runs the service it started.
        val service = rig.runStartedService()
        idleUntil(30_000) { MigrationTransferStateHolder.qrPayload.value != null }

        assertTrue(rig.sendHistory(MigrationTransferStateHolder.qrPayload.value!!, signIn.account))

        val done = app.getString(R.string.migration_p2_done)
        idleUntil(30_000) { MigrationTransferStateHolder.state.value == TransferState.Promoted && page.get().texts().contains(done) }
        assertEquals(TransferState.Promoted, MigrationTransferStateHolder.state.value)
        assertTrue(page.get().texts().toString(), page.get().texts().contains(done))

        // Done restarts into the signed-in account: the launcher in a fresh task, and this process ends (trapped here).
        val exit = ExitTrap()
        System.setSecurityManager(exit)
        try {
            runCatching { page.get().clickText(done) }
            idleUntil(10_000) { exit.status != null }
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals(0, exit.status)
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, generateSequence { shadowOf(app).nextStartedActivity }.last().component)
        page.pause().stop().destroy()
        service.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun retryHandsTheNewPairingToTheOldAppAgain() = runBlocking {
        val signIn = verifiedSignIn("b@x.io")
        val intent = MigrationImportLauncherImpl(app, MemoryUserManager())
            .createP2pReceiveIntent(app, signIn.account, sameDevice = true, scanDesktop = false, pendingSignIn = signIn)
        val page = Robolectric.buildActivity(MigrationP2pReceiveActivity::class.java, intent).setup()
        fun handedOver() = generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == HANDOFF_SEND }
        val first = rig.runStartedService()
        idleUntil(30_000) { handedOver() }

        // The old app streams another account's history: the attempt fails and the page offers a retry.
        runCatching { rig.sendHistory(MigrationTransferStateHolder.qrPayload.value!!, "someone-else") }
        val retry = app.getString(R.string.migration_p3_retry)
        idleUntil(30_000) { page.get().texts().contains(retry) }
        page.get().clickText(retry)
        val second = rig.runStartedService()
        idleUntil(30_000) { handedOver() }

        page.pause().stop().destroy()
        first.destroy()
        second.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private companion object {
        const val HANDOFF_SEND = "com.jalnoria.android.migration.HANDOFF_SEND"
    }
}
