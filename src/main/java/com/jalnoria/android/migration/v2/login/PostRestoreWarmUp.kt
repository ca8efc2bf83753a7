package com.jalnoria.android.migration.v2.login

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.migration.ui.component.MigrationResultPage
import com.jalnoria.android.migration.ui.component.MigrationResultTone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.updateRoomNameAndAvatar
import org.jalnoria.app.database.wcdb

/**
 * Temporary neutral warm-up page shown after a restore.
 */
@Composable
fun PostRestoreWarmUpPage() {
    // Neutral, non-clickable status page: no action button.
    MigrationResultPage(
        tone = MigrationResultTone.INFO,
        title = stringResource(R.string.migration_warm_up_title),
        content = {},
    )
}

/**
 * Background warm-up that runs after a restore.
 *
 * It fires contact + group sync and the conversation-settings sync **concurrently**, then bounds the
 * wait with a single [withTimeoutOrNull]. If it doesn't settle within the timeout, [run] returns
 * false and the flow proceeds anyway.
 *
 * Room names are refreshed from the directory only after the warm-up succeeds, within the time
 * that is left of the timeout.
 */
@Singleton
class PostRestoreWarmUp @Inject constructor(
    private val groupUtil: GroupUtil,
    private val conversationSettingsManager: ConversationSettingsManager,
) {
    /** Overridable pieces so [run] can be exercised without the static ContactorUtil/wcdb calls. */
    internal var awaitContacts: suspend () -> Boolean = { ContactorUtil.awaitFirstSync() }
    internal var nameRooms: suspend () -> Int = { nameRoomsFromDirectory() }
    internal var scope: CoroutineScope = appScope

    /** Runs the warm-up. Returns true if it settled within the timeout, false if it fell back. */
    suspend fun run(timeoutMs: Long = TIMEOUT_MS): Boolean {
        val start = System.nanoTime()

        // Both syncs run in the app scope, so a timeout only stops the waiting here and they keep
        // running after run returns; a thrown error counts as false.
        val contactsDeferred = scope.async { runCatching { awaitContacts() }.getOrDefault(false) }
        val groupsDeferred = scope.async {
            runCatching { groupUtil.syncAllGroupAndAllGroupMembers(forceUpdate = false, showError = true) }
                .map { true }.getOrDefault(false)
        }
        // Started here but not part of the readiness check.
        scope.launch { runCatching { conversationSettingsManager.syncConversationSettings() } }

        val ready = withTimeoutOrNull(timeoutMs) {
            // && short-circuits, so if contacts yields false, groups is not awaited and may be
            // logged as pending.
            contactsDeferred.await() && groupsDeferred.await()
        } ?: false

        var named: Int? = null
        if (ready) {
            // Naming shares the original budget: with 5000 ms and 4200 ms already spent, 800 ms
            // remain. The floor of 1 keeps the timeout positive.
            val remaining = (timeoutMs - (System.nanoTime() - start) / NANOS_PER_MILLI).coerceAtLeast(1)
            // null means naming timed out (logged as skipped), and -1 means it threw.
            named = withTimeoutOrNull(remaining) { runCatching { nameRooms() }.getOrDefault(-1) }
        }

        L.i {
            "[MigrationV2][WarmUp] ready=$ready contacts=${contactsDeferred.peek()} " +
                "groups=${groupsDeferred.peek()} namedRooms=${named ?: "skipped"} " +
                "elapsedMs=${(System.nanoTime() - start) / NANOS_PER_MILLI}"
        }
        // The result ignores naming, so rooms left unnamed do not turn a ready warm-up into a
        // fallback.
        return ready
    }

    /**
     * getCompleted throws unless the deferred finished normally, hence both checks.
     */
    private fun Deferred<Boolean>.peek(): String =
        if (isCompleted && !isCancelled) getCompleted().toString() else "pending"

    companion object {
        const val TIMEOUT_MS = 5000L
        private const val NANOS_PER_MILLI = 1_000_000L

        /** Refreshes name and avatar of every room without a name; returns how many rooms were found. */
        private suspend fun nameRoomsFromDirectory(): Int = withContext(Dispatchers.IO) {
            val rooms = wcdb.room.getAllObjects(DBRoomModel.roomName.isNull().or(DBRoomModel.roomName.eq("")))
            rooms.forEach { room -> updateRoomNameAndAvatar(room) }
            rooms.size
        }
    }
}
