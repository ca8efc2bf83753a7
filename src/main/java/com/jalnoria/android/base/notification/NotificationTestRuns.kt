package com.jalnoria.android.base.notification

import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Process-wide registry holding the single notification test run currently claimed.
 */
@Singleton
class NotificationTestRuns @Inject constructor() {

    private var current: NotificationTestRun? = null

    @Synchronized
    fun claim(owner: NotificationTestOwner, kind: NotificationTestKind): NotificationTestRun? {
        // Only one run may be claimed at a time; a busy registry refuses new claims.
        if (current != null) return null

        // The random UUID keeps a new claim from equalling an earlier released run with the same
        // owner and kind.
        return NotificationTestRun(UUID.randomUUID().toString(), owner, kind).also {
            current = it
        }
    }

    @Synchronized
    fun owns(run: NotificationTestRun): Boolean = current == run

    @Synchronized
    fun matches(ownerId: String, runId: String, kind: NotificationTestKind): Boolean {
        val claim = current ?: return false
        return claim.owner.ownerId == ownerId &&
            claim.runId == runId &&
            claim.kind == kind
    }

    @Synchronized
    fun release(run: NotificationTestRun) {
        // Releasing a run that isn't current, for example one already released, does nothing and
        // leaves another claim intact.
        if (current == run) current = null
    }

}
