/*
 * Records a notify message in the message store when a conversation's translate setting changes,
 * without sending it anywhere. The one method runs on the IO dispatcher. It takes the expiry from
 * the conversation's archive time, builds a typed notice body, serializes it with Gson into a
 * NotifyMessage from the current account, and logs whether the write succeeded.
 */
package com.jalnoria.android.chat.message

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.chat.translate.translateValueDescRes
import com.jalnoria.android.websocket.api.messages.TTNotifyMessage
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.MessageStore
import jalnoria.android.messageserialization.model.NotifyMessage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class LocalTranslateMessageCreator @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val messageStore: MessageStore,
    private val messageArchiveManager: MessageArchiveManager,
    private val gson: Gson
) {

    /**
     * forWhat is both the message's conversation and the key for its archive time, while
     * translateSetting only chooses the string resource stored as the body's data.
     */
    suspend fun createTranslateSettingChangedMessage(forWhat: For, translateSetting: Int) {
        withContext(Dispatchers.IO) {
            // Any exception, from the resource lookup, the archive manager or the store, is caught
            // and logged here, so callers never see a failure.
            runCatching {
                val myId = globalServices.myId
                val now = System.currentTimeMillis()
                val burnTime = messageArchiveManager.getMessageArchiveTime(forWhat, false)
                // This one converted value sets the expiry of both the JSON body and the stored
                // row, so the two always agree.
                val expiredTime = burnTime.toInt()
                val id = LocalMessageCreator.generateMessageId(now, myId)
                val body = TTNotifyMessage(
                    null,
                    timestamp = now,
                    type = 10022,
                    data = context.getString(translateValueDescRes(translateSetting)),
                    expiresInSeconds = expiredTime,
                )

                // The first two timestamps reuse now, but the third reads the clock again and may
                // be slightly later.
                messageStore.putWhenNonExist(
                    NotifyMessage(
                        id,
                        For.Account(myId),
                        forWhat,
                        now,
                        now,
                        System.currentTimeMillis(),
                        SendType.Sent.rawValue,
                        expiredTime,
                        0L,
                        0L,
                        0,
                        gson.toJson(body),
                    )
                )
                L.i { "[Translate] local notice inserted room=${forWhat.id} value=$translateSetting" }
            }.onFailure {
                L.e { "[Translate] local notice failed room=${forWhat.id} value=$translateSetting: ${it.stackTraceToString()}" }
            }
        }
    }
}
