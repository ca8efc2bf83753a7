package com.jalnoria.android.setting

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.MigrationMessagePause
import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.chat.attachment.migration.ForwardAttachmentMigration
import com.jalnoria.android.base.migration.pause.HeldSendJobs
import com.jalnoria.android.chat.translate.TranslateQueue
import com.jalnoria.android.chat.translate.model.TranslateModelStore
import com.jalnoria.android.chat.util.AppIconBadgeManager
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.websocket.WebSocketManager
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import jalnoria.android.messageserialization.MessageStore
import kotlinx.coroutines.launch
import org.jalnoria.app.database.WCDB

/**
 * Signs the device out: the connection and the queued translations stop, notifications and
 * the badge go, the messaging pause is dropped and the stored session is cleared (with or
 * without the data: the chats, the database, the queued sends, the chosen host, the proxy and
 * the migration record go with it). A visible app then restarts into sign-in; one in the background shows the
 * logged-out notice instead.
 */
@Singleton
class LogoutManagerImpl @Inject constructor(
    @Suppress("UNUSED_PARAMETER") userManager: UserManager,
    private val storage: StorageBoundUserManager,
    private val messageStore: MessageStore,
    private val messageNotificationUtil: MessageNotificationUtil,
    private val appIconBadgeManager: AppIconBadgeManager,
    private val webSocketManager: WebSocketManager,
    private val speedTest: DomainSpeedTestCoordinator,
    private val wcdb: WCDB,
    private val proxyConfig: ProxyConfigProvider,
    private val forwardAttachmentMigration: ForwardAttachmentMigration,
    private val loggedOutNotifier: LoggedOutNotifier,
    private val appVisibility: AppVisibility,
    private val appExiter: AppExiter,
    private val translateModelStore: Lazy<TranslateModelStore>,
    private val translateQueue: Lazy<TranslateQueue>,
    private val migrationMessagePause: MigrationMessagePause,
    private val drop: HeldSendJobs,
) : LogoutManager {

    override fun doLogout() = signOut("logout", removeData = true)

    override fun doLogoutWithoutRemoveData() = signOut("logout-keep-data", removeData = false)

    /** The account now lives in the other app: the session goes, the hand-off record stays. */
    override fun doMigrationHandoffSignOut() = signOut("migration-handoff", removeData = false)

    private fun signOut(reason: String, removeData: Boolean) {
        L.i { "[Logout] reason=$reason removeData=$removeData" }
        webSocketManager.stop()
        translateQueue.get().cancelAll()
        messageNotificationUtil.cancelAllNotifications()
        appIconBadgeManager.updateAppIconBadgeNum(0)
        appScope.launch {
            migrationMessagePause.clearForLogout()
            if (removeData) {
                translateModelStore.get().clearOnLogout()
                drop.dropAll("logout", keepLogin = null)
                wcdb.room.allObjects.forEach { messageStore.removeRoomAndMessages(it.roomId) }
                wcdb.clearAll()
                speedTest.clear()
                proxyConfig.clear()
                forwardAttachmentMigration.clear()
                storage.clearAll()
            } else {
                storage.clearAuthOnly()
            }
            if (appVisibility.hasResumedActivity()) appExiter.exit(relaunch = true) else loggedOutNotifier.show()
        }
    }
}
