package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.requests.ConversationSetRequestBody
import com.jalnoria.android.network.responses.ConversationSetResponseBody

/** 通过统一端点提交会话设置（remark/mute/block/mention/group_call/save_to_photos 字段）；未设置的字段传 null。 */
internal suspend fun ChatSettingViewModel.sendConversationSet(
    conversation: String,
    name: String?,
    mute: Int?,
    stranger: Int?,
    allowMentionMe: Boolean?,
    allowMentionAll: Boolean?,
    allowGroupCall: Boolean?,
    saveToPhotos: Int? = null,
): BaseResponse<ConversationSetResponseBody> = httpClient.getHttpService().fetchConversationSet(
    ConversationSetRequestBody(
        conversation = conversation,
        name = name,
        mute_status = mute,
        block_status = stranger,
        allow_mention_me = allowMentionMe,
        allow_mention_all = allowMentionAll,
        allow_group_call = allowGroupCall,
        save_to_photos = saveToPhotos,
    )
)
