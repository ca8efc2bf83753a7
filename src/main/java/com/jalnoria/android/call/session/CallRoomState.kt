package com.jalnoria.android.call.session

import io.livekit.android.room.Room

/**
 * Room 的生命周期。
 *
 * 用 sealed interface 代替 `room: Room?` 的裸可空读法：
 * - Pending：Room 尚未就绪
 * - Ready(room)：Room 已就绪，带 [room] 参数
 * - Failed：永久失败
 */
internal sealed interface CallRoomState {
    data object Pending : CallRoomState

    /**
     * Only this state carries a Room, so callers must match it before use.
     */
    data class Ready(val room: Room) : CallRoomState

    data object Failed : CallRoomState
}
