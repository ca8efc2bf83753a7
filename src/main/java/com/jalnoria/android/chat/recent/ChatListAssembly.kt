package com.jalnoria.android.chat.recent

/**
 * 行装配结果：列表行、折叠的会话与瞬时通话缓存。
 */
data class ChatListAssembly(
    val rows: List<ListItem>,
    val folded: List<RoomViewData>,
    val instantCallCache: Map<String, RoomViewData>,
)
