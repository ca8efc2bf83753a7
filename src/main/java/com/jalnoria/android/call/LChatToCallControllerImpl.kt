/*
 * Forwards call messages from the chat side into the call feature. Each call's data and optional
 * action go unchanged to CallMessageHandler, which decides what they mean. The method suspends for
 * as long as the handler does, so the chat side's caller waits until handling is done.
 */
package com.jalnoria.android.call

import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.call.handler.CallMessageHandler
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.session.CallSessionLauncher
import com.jalnoria.android.chat.call.LChatToCallController
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.websocket.api.util.CallMessageCreator
import com.jalnoria.android.websocket.api.util.INewMessageContentEncryptor
import dagger.Lazy
import javax.inject.Inject

/** The call feature as the chat side reaches it: call messages of conversations go to [CallMessageHandler]. */
class LChatToCallControllerImpl @Inject constructor(
    @Suppress("unused") private val httpClient: ChativeHttpClient,
    @Suppress("unused") private val callMessageCreator: CallMessageCreator,
    @Suppress("unused") private val messageEncryptor: INewMessageContentEncryptor,
    @Suppress("unused") private val dbRoomStore: DBRoomStore,
    @Suppress("unused") private val globalConfigsManager: GlobalConfigsManager,
    @Suppress("unused") private val contactorCacheManager: ContactorCacheManager,
    private val callMessageHandler: CallMessageHandler,
    @Suppress("unused") private val sessionLauncher: Lazy<CallSessionLauncher>,
) : LChatToCallController {
    /**
     * A null action is passed on as is. Nothing here filters, reorders or catches, so any
     * exception from the handler reaches the caller.
     */
    override suspend fun onCallMessage(callData: CallData, action: CallActionType?) {
        callMessageHandler.handle(callData, action)
    }
}
