package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.requests.GetConversationSetRequestBody
import com.jalnoria.android.network.responses.GetConversationSetResponseBody

/** 拉取单个会话的服务端配置。 */
internal suspend fun ChatSettingViewModel.fetchConversationSetResponse(conversationId: String): BaseResponse<GetConversationSetResponseBody> =
    httpClient.getHttpService().fetchGetConversationSet(GetConversationSetRequestBody(conversations = listOf(conversationId)))
