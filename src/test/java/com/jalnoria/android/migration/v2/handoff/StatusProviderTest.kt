/*
 * Calls this app's own migration status provider through the content resolver, the way the peer
 * app would. It asks once with no account set, then again after the user manager holds an account,
 * auth, tokens, identity keys and a completed hand-off id. ask sends the query and an optional
 * hand-off id in the call bundle, and it fails if there is no client or the provider returns no
 * reply.
 */
package com.jalnoria.android.migration.v2.handoff

import android.net.Uri
import android.os.Bundle
import com.jalnoria.android.app.TempTalkApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The status provider the peer app calls: it tells whether this install's account can be handed over and how a hand-off ended. */
@RunWith(RobolectricTestRunner::class)
class StatusProviderTest {
    private val app = RuntimeEnvironment.getApplication() as TempTalkApplication

    private fun ask(query: String, handoffId: String? = null): Bundle {
        val uri = Uri.parse("content://${app.packageName}.migration.status")
        // The provider client is released by use once the call returns or throws.
        return app.contentResolver.acquireUnstableContentProviderClient(uri)!!.use {
            it.call("migration.handoff.v1", null, Bundle().apply { putString("query", query); putString("handoffId", handoffId) })!!
        }
    }

    @Test fun thePeerReadsTheHandoffStatus() {
        // With no account stored yet, the state reported is NONE.
        assertEquals(HandoffState.NONE.name, ask("status").getString("state"))
        app.userManager.update(true) {
            account = "u-self"; baseAuth = "Basic dS1zZWxmOnB3"; microToken = "token"; signalingKey = "key"
            aciIdentityPublicKey = "public"; aciIdentityPrivateKey = "private"; migrationHandoffCompletedId = "handoff-1"
        }
        // Once the account, its credentials and its identity keys are stored, the provider reports
        // READY.
        assertEquals(HandoffState.READY.name, ask("status").getString("state"))
        // Only the id stored as migrationHandoffCompletedId reads COMPLETED; any other id, such as
        // "handoff-2", reads UNKNOWN.
        assertEquals(HandoffResult.COMPLETED.name, ask("handoff", "handoff-1").getString("handoffResult"))
        assertEquals(HandoffResult.UNKNOWN.name, ask("handoff", "handoff-2").getString("handoffResult"))
    }
}
