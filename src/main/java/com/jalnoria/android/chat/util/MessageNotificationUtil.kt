/*
 * Posts and updates one inbox-style notification per conversation, tagged with the conversation id
 * under one shared notification id. notifyMessage first raises a critical alert when the message
 * carries one. It then drops the message if its conversation is on screen, if GroupNotifyGate says
 * not to notify, or if notifications are off. Otherwise it adds the line to
 * NotificationCacheManager and rebuilds the notification from the cached lines. removeLine and the
 * cancel methods keep that cache and the posted notification in step, and the channel helpers add
 * per-conversation channels from Android 11.
 */
package com.jalnoria.android.chat.util

import com.jalnoria.android.base.utils.IMessageNotificationUtil
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.notification.NotificationChannelIds
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.call.R as CallR
import com.jalnoria.android.call.manager.CriticalAlertManager
import com.jalnoria.android.call.state.CriticalAlertCallGate
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.base.utils.NotificationRepostGuard
import com.jalnoria.android.chat.common.SendMessageUtils
import com.jalnoria.android.chat.focus.GroupNotifyGate
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.base.utils.pane.ConversationTarget
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Message
import jalnoria.android.messageserialization.model.TextMessage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.RoomModel

/**
 * Message notifications: one per conversation, listing its newest lines, skipped for the
 * conversation on screen and for rooms the notify rules (mute, focus, mentions) silence. Tapping one
 * opens the conversation.
 */
@Singleton
class MessageNotificationUtil @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userManager: UserManager,
    private val appIconBadgeManager: AppIconBadgeManager,
    private val activityProvider: ActivityProvider,
    private val cacheManager: NotificationCacheManager,
    private val criticalAlertManager: CriticalAlertManager,
    private val onGoingCallStateManager: OnGoingCallStateManager,
    private val groupUtil: Lazy<GroupUtil>,
    private val criticalAlertNotificationBuilder: CriticalAlertNotificationBuilder,
    private val channelManager: NotificationChannelManager,
    private val repostGuard: NotificationRepostGuard,
    private val criticalAlertCallGate: CriticalAlertCallGate,
    private val groupNotifyGate: GroupNotifyGate,
    private val messagingGate: MessagingGate,
) : IMessageNotificationUtil {
    private val manager: NotificationManagerCompat get() = NotificationManagerCompat.from(context)

    /**
     * Shows [message] from [senderName] in [title]'s notification unless its conversation is open
     * or the notify rules silence it; a critical alert also shows its full screen, a group's titled by the group's stored
     * name (empty while the group is not stored: the screen asks the server). Returns whether a notification was posted.
     */
    suspend fun notifyMessage(message: Message, room: RoomModel?, title: String, senderName: String, text: CharSequence): Boolean {
        val forWhat = message.forWhat
        // A call's critical alert carries the call's room id as its text (LCallToChatControllerImpl.sendCriticalAlert).
        (message as? TextMessage)?.takeIf { it.criticalAlertType != 0 }?.let {
            // A group alert takes the room's stored name, or an empty title when the room is
            // missing or its name is blank; a one-to-one alert takes the caller's title.
            val alertTitle = if (forWhat is For.Group) room?.roomName?.takeIf { name -> name.isNotBlank() }.orEmpty() else title
            // An empty message text is passed as null rather than as an empty room id.
            criticalAlertManager.showCriticalAlert(forWhat.id, it.message?.ifEmpty { null }, alertTitle, context.getString(CallR.string.notification_critical_alert_content_default))
        }
        // currentChat is read on the main thread. The alert above runs before this check, so a
        // critical alert is raised even for the conversation on screen.
        val onScreen = withContext(Dispatchers.Main) { SendMessageUtils.currentChat() } == forWhat.id
        if (onScreen) return false
        if (!groupNotifyGate.decideMessage(forWhat, message, room).notify) return false
        if (!manager.areNotificationsEnabled()) return false
        // The channel must exist before anything is posted on it; from Android 8 a notification on
        // a missing channel is not shown.
        channelManager.ensureMessageChannel()
        // The cache returns at most its newest eight lines, this one included, so the inbox and
        // the content text show the same window; a ninth message drops the oldest line.
        val lines = cacheManager.add(forWhat.id, NotificationCacheManager.Line(senderName, text, message.timeStamp))
        val style = NotificationCompat.InboxStyle()
        lines.forEach { style.addLine(shown(forWhat, it)) }
        val notification = NotificationCompat.Builder(context, NotificationChannelIds.MESSAGE)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(shown(forWhat, lines.last()))
            .setStyle(style)
            .setNumber(appIconBadgeManager.badgeNum)
            .setWhen(message.timeStamp)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setShortcutId(forWhat.id)
            .setContentIntent(openConversationIntent(forWhat))
            .build()
        // The tag together with the fixed id names the conversation's notification, so each post
        // replaces that conversation's previous one. A SecurityException from the system is logged
        // and reported as not posted.
        return try {
            manager.notify(forWhat.id, NOTIFICATION_ID, notification)
            true
        } catch (e: SecurityException) {
            L.w { "[Notify] post refused: ${e.javaClass.simpleName}" }
            false
        }
    }

    private fun openConversationIntent(forWhat: For): PendingIntent {
        val kind = if (forWhat is For.Group) ConversationTarget.Kind.GROUP else ConversationTarget.Kind.ONE_ON_ONE
        val intent = NotificationTrampolineActivity.intent(context, ConversationTarget(kind, forWhat.id)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The hash of the conversation id is the request code, so each conversation gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of one already issued.
        return PendingIntent.getActivity(context, forWhat.id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /** A recalled message (sent at [timestamp]) leaves [forWhat]'s notification: it shows the lines left, or goes when none is left. */
    fun removeLine(forWhat: For, timestamp: Long) {
        // Null means no cached line had that timestamp, so nothing changes. Every cached line with
        // that timestamp is dropped.
        val lines = cacheManager.remove(forWhat.id, timestamp) ?: return
        if (lines.isEmpty()) return cancelConversationNotifications(forWhat.id)
        // The posted notification is read back from the system and rebuilt with recoverBuilder,
        // which keeps its title, intent and other settings. If the user has already dismissed it,
        // nothing is reposted.
        val posted = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications
            .firstOrNull { it.tag == forWhat.id && it.id == NOTIFICATION_ID }?.notification ?: return
        val texts = lines.map { shown(forWhat, it) }
        val style = Notification.InboxStyle().also { inbox -> texts.forEach(inbox::addLine) }
        // setOnlyAlertOnce keeps the edit from sounding or vibrating again.
        manager.notify(forWhat.id, NOTIFICATION_ID, Notification.Builder.recoverBuilder(context, posted)
            .setStyle(style).setContentText(texts.last()).setWhen(lines.last().timestamp).setOnlyAlertOnce(true).build())
    }

    /** A notification line as shown: a group's names its sender. */
    private fun shown(forWhat: For, line: NotificationCacheManager.Line): CharSequence =
        if (forWhat is For.Group) "${line.sender}: ${line.text}" else line.text

    fun cancelConversationNotifications(conversationId: String) {
        // The cache is cleared with the notification, so the next message starts a fresh list
        // rather than bringing back lines already dismissed.
        cacheManager.clear(conversationId)
        manager.cancel(conversationId, NOTIFICATION_ID)
    }

    fun cancelAllNotifications() {
        // cancelAll removes every notification this app posted, not only the message ones.
        cacheManager.clearAll()
        manager.cancelAll()
    }

    fun isNotificationPolicyAccessGranted(): Boolean =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).isNotificationPolicyAccessGranted

    /** Per-conversation channels (their own sound) exist from Android 11. */
    fun supportConversationNotification(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /** A channel of its own for [conversationId], made from the message channel. */
    fun createChannelForConversation(conversationId: String, name: String) {
        if (!supportConversationNotification()) return
        channelManager.ensureMessageChannel()
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The new channel copies the message channel's importance. If that channel cannot be read,
        // no channel is made.
        val parent = nm.getNotificationChannel(NotificationChannelIds.MESSAGE) ?: return
        val channel = android.app.NotificationChannel("${NotificationChannelIds.MESSAGE}_$conversationId", name, parent.importance)
        // The new channel's id is the message channel id, an underscore and the conversation id;
        // setConversationId makes it the conversation channel under the message channel for this
        // conversation.
        channel.setConversationId(NotificationChannelIds.MESSAGE, conversationId)
        nm.createNotificationChannel(channel)
    }

    fun openMessageNotificationChannelSettings(activity: Activity, conversationId: String) {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, NotificationChannelIds.MESSAGE)
        // Before Android 11 the settings screen opens only the shared message channel.
        if (supportConversationNotification()) intent.putExtra(Settings.EXTRA_CONVERSATION_ID, conversationId)
        activity.startActivity(intent)
    }

    private companion object {
        const val NOTIFICATION_ID = 1001
    }
}
