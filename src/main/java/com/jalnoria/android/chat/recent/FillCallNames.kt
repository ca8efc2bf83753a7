/*
 * Mutates each call in place, forcing its source to SERVER and picking callName by type from
 * contact display names or group info, then registers it. Group calls whose group info is null
 * become instant calls.
 */
package com.jalnoria.android.chat.recent

import android.text.TextUtils
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallDataSourceType
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.R

// Marks joinable calls as coming from the server, resolves a display name for each
// and registers it with the call data manager.
internal suspend fun RecentChatViewModel.fillCallNames(joinAbleCalls: List<CallData>) {
    for (call in joinAbleCalls) {
        call.source = CallDataSourceType.SERVER

        // Types other than the three below keep everything but source unchanged, and are still
        // registered.
        when (call.type) {
            CallType.ONE_ON_ONE.type -> {
                call.conversation?.let { conversationId ->
                    val contactName = contactorCacheManager.getDisplayName(conversationId)
                    // A null cached name falls back to the raw conversation id; a null
                    // conversation leaves callName as it was.
                    call.callName = contactName ?: conversationId
                }
            }

            CallType.GROUP.type -> {
                call.conversation?.let { groupId ->
                    val groupModel = groupUtil.get().getSingleGroupInfo(groupId)
                    if (groupModel != null) {
                        call.callName = groupModel.name
                    } else {
                        // Unknown group: treat the call as an instant call
                        call.type = CallType.INSTANT.type
                        // The when is not re-evaluated, so the rewritten call gets the default
                        // title, not a caller-based one.
                        call.conversation = null
                        call.callName = ResUtils.getString(R.string.call_instant_call_title_default)
                    }
                }
            }

            CallType.INSTANT.type -> {
                val callerUid = call.caller.uid
                val name = contactorCacheManager.getDisplayName(callerUid)
                // isEmpty treats both null and empty names as missing.
                call.callName = if (!TextUtils.isEmpty(name)) {
                    name + ResUtils.getString(R.string.call_instant_call_title)
                } else {
                    ResUtils.getString(R.string.call_instant_call_title_default)
                }
            }
        }
        callDataManager.addCallData(call)
    }
}
