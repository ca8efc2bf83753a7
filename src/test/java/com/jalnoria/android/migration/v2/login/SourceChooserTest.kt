/*
 * Opens the source chooser with an intent built by the import launcher for account "+1001" and a
 * held PendingSignIn. Choosing the phone starts the pairing activity for a result, with the
 * account and sign-in as extras. In the background the chooser also saves the sign-in to
 * pendingLoginStore, and the test polls that store for it. A RESULT_RESTORED result sent back from
 * pairing becomes the chooser's own result, and the chooser finishes. Choosing skip does nothing
 * until the confirm is tapped, after which the chooser answers RESULT_SKIPPED.
 */
package com.jalnoria.android.migration.v2.login

import android.os.Looper
import androidx.core.content.IntentCompat
import com.jalnoria.android.R
import com.jalnoria.android.base.migration.MigrationImportLauncher
import com.jalnoria.android.login.viewmodel.LoginViewModel.PendingSignIn
import com.jalnoria.android.migration.clickText
import com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveActivity
import com.jalnoria.android.network.MemoryUserManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The chooser that sign-in opens before an import: the phone pairs and answers the restore, skipping needs a confirm. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class SourceChooserTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The held sign-in is compared by equality with what the pairing intent carries and with what
     * the store returns.
     */
    private val held = PendingSignIn("code-1", "+1001", "a@x.io", null, null)
    private val launcher = MigrationImportLauncherImpl(app, MemoryUserManager())

    private fun open() = Robolectric.buildActivity(
        MigrationSourceChooserActivity::class.java, launcher.createSourceChooserIntent(app, "+1001", held),
    ).setup().get()

    @Test fun phonePairsWithTheHeldSignInAndAnswersTheRestore() {
        val chooser = open()
        chooser.clickText(app.getString(R.string.migration_r1_from_phone))
        // The shadow records the pairing launch as a start-for-result, so its intent can be
        // checked here and answered below.
        val pairing = shadowOf(chooser).nextStartedActivityForResult
        assertEquals(MigrationP2pReceiveActivity::class.java.name, pairing.intent.component!!.className)
        assertEquals("+1001", pairing.intent.getStringExtra("extra_account"))
        assertEquals(held, IntentCompat.getParcelableExtra(pairing.intent, "extra_pending_sign_in", PendingSignIn::class.java))
        // The chooser also keeps the sign-in for the pairing page, in the background.
        var kept: PendingSignIn? = null
        // The sign-in is saved off the main thread, so the loop idles the main looper and checks
        // every 20 ms. It stops at the first value found, or after 5 s, in which case the
        // assertion fails.
        val end = System.currentTimeMillis() + 5_000
        while (kept == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
            kept = runBlocking { chooser.pendingLoginStore.consume() }
        }
        assertEquals(held, kept)

        // The pairing result is sent back to the chooser as if pairing had reported the restore.
        shadowOf(chooser).receiveResult(pairing.intent, MigrationImportLauncher.RESULT_RESTORED, null)
        assertEquals(MigrationImportLauncher.RESULT_RESTORED, shadowOf(chooser).resultCode)
        assertTrue(chooser.isFinishing)
    }

    @Test fun skipAnswersSkippedOnlyAfterTheConfirm() {
        val chooser = open()
        chooser.clickText(app.getString(R.string.migration_r1_skip))
        // A single tap on skip only asks for confirmation; the chooser stays open.
        assertTrue(!chooser.isFinishing)
        chooser.clickText(app.getString(R.string.migration_m2_go))
        assertEquals(MigrationImportLauncher.RESULT_SKIPPED, shadowOf(chooser).resultCode)
        assertTrue(chooser.isFinishing)
    }
}
