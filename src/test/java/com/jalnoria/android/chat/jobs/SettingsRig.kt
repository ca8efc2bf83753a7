/*
 * Builds the conversation stores, the message archive, the local message creator, the settings
 * manager and the applier over `rig`'s chat client. Three dependencies form cycles: the archive
 * needs the creator and the settings manager, the manager needs the applier, and the applier needs
 * the manager. `dagger.Lazy` lambdas break these cycles by reading the properties only when
 * `get()` is called. Properties initialise in declaration order, so none of these objects may call
 * those `get()`s inside its own constructor.
 */
package com.jalnoria.android.chat.jobs

import com.google.gson.Gson
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.chat.jobmanager.Data
import com.jalnoria.android.chat.message.LocalMessageCreator
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier
import com.jalnoria.android.chat.setting.sync.SettingSyncState
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.ServerTimeSyncer
import com.jalnoria.android.network.group.GroupRepo
import dagger.Lazy

/** The conversation stores and settings as the app's component joins them, over [rig]'s chat server. */
class SettingsRig(rig: NetworkRig, gson: Gson) {
    /**
     * An anonymous object that overrides nothing, so only the interface's default members apply.
     */
    val rooms = DBRoomStore(object : IMessageNotificationUtil {})
    val messages = DBMessageStore(rooms)
    val groupRepo = GroupRepo(rig.context, rig.chat)
    /**
     * One instance is shared by the applier, the sync jobs and the test's assertions.
     */
    val syncState = SettingSyncState(Data.JsonSerializer())
    /**
     * Built over the same chat client as the manager and archive.
     */
    val clock = ServerTimeSyncer(rig.chat)
    val archive: MessageArchiveManager = MessageArchiveManager(
        rooms, groupRepo, rig.globalConfigs, rig.chat, messages, Lazy { local }, Lazy { settings }, gson, clock,
    )
    val local = LocalMessageCreator(rig.context, messages, archive, gson)
    val settings: ConversationSettingsManager = ConversationSettingsManager(rig.chat, rooms, Lazy { applier })
    val applier = ConversationSettingsApplier(rooms, syncState, archive, Lazy { settings })
}
