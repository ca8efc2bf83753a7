/*
 * Reads notification settings for one group and for the user. The group level comes from the
 * current user's member row in the local database, the sound label from the conversation, and the
 * global level from user data. Raw integer levels map to GlobalNotificationType entries and fall
 * back to ALL when nothing matches. Database and sound reads run on the IO dispatcher and return a
 * fallback on failure instead of throwing, except for cancellation.
 */
package com.jalnoria.android.chat.focus

import android.app.Activity
import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.GlobalNotificationType
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.util.MessageSoundLabel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.wcdb
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Read-only access to the global / per-group notification level and the
 * per-group notification sound. The per-group level falls back to the
 * global default when the group has no override.
 */
@Singleton
class GroupNotifySettingsReader @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userManager: UserManager,
    private val messageNotificationUtil: MessageNotificationUtil,
) {

    fun globalLevel(): GlobalNotificationType {
        val raw = userManager.getUserData()?.globalNotification
        // Missing user data or an unrecognised value gives ALL.
        return GlobalNotificationType.entries.firstOrNull { it.value == raw }
            ?: GlobalNotificationType.ALL
    }

    suspend fun level(gid: String): GlobalNotificationType = withContext(Dispatchers.IO) {
        try {
            val row = wcdb.groupMemberContactor.getFirstObject(
                DBGroupMemberContactorModel.gid.eq(gid)
                    .and(DBGroupMemberContactorModel.id.eq(globalServices.myId))
            )
            // A missing row or useGlobal == true defers to the global level. A null or false
            // useGlobal uses the row's own notification value.
            if (row == null || row.useGlobal == true) globalLevel() else typeOf(row.notification)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels instead of being logged as a
            // failed read.
            throw e
        } catch (e: Exception) {
            L.w { "[FocusGroups] level read failed error=${e.javaClass.simpleName}" }
            // Any other failure falls back to the global level, so callers always get a value.
            globalLevel()
        }
    }

    fun soundSupported(): Boolean = messageNotificationUtil.supportConversationNotification()

    /** Returns null on read failure. */
    suspend fun soundLabel(gid: String): String? = withContext(Dispatchers.IO) {
        try {
            MessageSoundLabel.readForConversation(context, gid)
        } catch (e: CancellationException) {
            throw e
        } catch (e: RuntimeException) {
            L.w { "[FocusGroups] sound read failed error=${e.javaClass.simpleName}" }
            null
        }
    }

    fun openSoundSettings(activity: Activity, gid: String, groupName: String) {
        // The conversation channel is created before its settings are opened. An empty group name
        // is replaced by the gid as the channel label.
        messageNotificationUtil.createChannelForConversation(gid, groupName.ifEmpty { gid })
        messageNotificationUtil.openMessageNotificationChannelSettings(activity, gid)
    }

    /**
     * A null value matches no entry and maps to ALL.
     */
    private fun typeOf(value: Int?): GlobalNotificationType =
        GlobalNotificationType.entries.firstOrNull { it.value == value } ?: GlobalNotificationType.ALL
}
