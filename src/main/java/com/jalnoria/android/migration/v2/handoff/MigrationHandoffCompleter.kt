package com.jalnoria.android.migration.v2.handoff

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.base.user.UserManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Finishes the hand-off once the receipt has been received: records completion and signs the
 * credentials out locally.
 */
@Singleton
class MigrationHandoffCompleter @Inject constructor(
    private val userManager: UserManager,
    private val logoutManager: LogoutManager,
) {

    /**
     * The receipt came back. Mark the hand-off as done, then sign this side out locally — no server
     * call is made.
     *
     * [migrationHandoffId] is cleared when it is unset or matches [handoffId]; a different stored id
     * is left untouched.
     */
    suspend fun complete(handoffId: String) {
        // Read before the update so the comparison sees the stored id, not one cleared in the same
        // write.
        val expected = userManager.getUserData()?.migrationHandoffId.orEmpty()
        userManager.update(true) {
            migrationHandoffDoneAt = System.currentTimeMillis()
            // A different stored id belongs to another hand-off and must stay intact.
            if (expected.isEmpty() || expected == handoffId) migrationHandoffId = ""
        }

        L.i { "[MigrationV2][Handoff] receipt received — signing out locally (no server call)" }
        // Runs only after the done timestamp is written, so completion is on record before the
        // local session is dropped.
        logoutManager.doMigrationHandoffSignOut()
    }
}
