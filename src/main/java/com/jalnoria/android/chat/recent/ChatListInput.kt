package com.jalnoria.android.chat.recent

import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.chat.focus.EffectiveFocus

/**
 * 一次行装配的全部显式输入（无 VM/Android 依赖，纯数据）。
 * [focus] 默认 INACTIVE；[synthesizedFocusRoom] 为合成的焦点入口房间，[deletedFocusGids] 为已删除的焦点 gid。
 */
data class ChatListInput(
    val rooms: List<RoomViewData>,
    val callingList: Map<String, CallData>?,
    val instantCallCache: Map<String, RoomViewData>,
    val instantCallDefaultName: String,
    val myId: String,
    val now: Long,
    val focus: EffectiveFocus = EffectiveFocus.INACTIVE,
    val synthesizedFocusRoom: RoomViewData? = null,
    val deletedFocusGids: Set<String> = emptySet(),
)
