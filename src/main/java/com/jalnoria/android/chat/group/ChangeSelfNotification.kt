package com.jalnoria.android.chat.group

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.group.ChangeSelfSettingsInGroupReq
import com.jalnoria.android.network.group.GroupRepo

/** Sends the user's own notification setting in group [groupId]; once the server accepts it, [store] keeps it too. */
suspend fun changeSelfNotification(
    groupRepo: GroupRepo,
    store: SelfNotificationStore,
    groupId: String,
    myId: String,
    request: ChangeSelfSettingsInGroupReq,
): BaseResponse<Any> {
    val response = groupRepo.changeSelfSettings(groupId, myId, request)
    if (response.status == 0) store.write(groupId, myId, request)
    return response
}
