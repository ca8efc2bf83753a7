// LiveKit replacement (stubs/): events of the in-process room.
package io.livekit.android.events

import io.livekit.android.room.Room
import io.livekit.android.room.participant.RemoteParticipant

/**
 * Only four events exist in this stub; LiveKit's RoomEvent has many more.
 */
sealed class RoomEvent(val room: Room) {
    class ParticipantConnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)
    class ParticipantDisconnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)
    class DataReceived(room: Room, val data: ByteArray, val participant: RemoteParticipant?, val topic: String?) : RoomEvent(room)
    class Disconnected(room: Room, val error: Exception?) : RoomEvent(room)
}
