// Stand-in for the call server's room service (a host that can't be had here): starts rooms, lets
// users join and leave them, and grants access tokens for the LiveKit replacement's in-process
// room. It keeps the rooms that are live in this process; no media passes through it.
package com.jalnoria.server.call

import android.util.Base64
import java.util.UUID
import org.json.JSONObject

object CallRoomService {
    /** The media server url that the in-process rooms are keyed by. */
    const val SERVICE_URL = "wss://call.loopback.invalid"

    data class Room(val roomId: String, val type: String, val conversation: String?, val caller: String, val members: MutableSet<String>)
    data class Grant(val roomId: String, val serviceUrl: String, val token: String)

    private val rooms = LinkedHashMap<String, Room>()

    /** Starts a room for [caller] (a new room id) and joins the caller to it. */
    @Synchronized
    fun start(type: String, conversation: String?, caller: String, name: String? = null): Grant {
        val room = Room("RM_" + UUID.randomUUID().toString().take(12), type, conversation, caller, LinkedHashSet())
        rooms[room.roomId] = room
        return join(room.roomId, caller, name)!!
    }

    /** Joins [uid] to a live room; null when the room has ended. */
    @Synchronized
    fun join(roomId: String, uid: String, name: String? = null): Grant? {
        val room = rooms[roomId] ?: return null
        room.members += uid
        return Grant(roomId, SERVICE_URL, token(roomId, uid, name))
    }

    /** [uid] leaves; [endForAll] or the last member leaving ends the room. */
    @Synchronized
    fun leave(roomId: String, uid: String, endForAll: Boolean = false) {
        val room = rooms[roomId] ?: return
        room.members -= uid
        if (endForAll || room.members.isEmpty()) rooms.remove(roomId)
    }

    @Synchronized
    fun room(roomId: String): Room? = rooms[roomId]?.copy(members = LinkedHashSet(rooms[roomId]!!.members))

    private fun token(roomId: String, uid: String, name: String?): String {
        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        fun part(json: JSONObject) = Base64.encodeToString(json.toString().toByteArray(), flags)
        val claims = JSONObject().put("sub", uid).put("name", name ?: uid).put("video", JSONObject().put("room", roomId))
        return part(JSONObject().put("alg", "none")) + "." + part(claims) + ".x"
    }
}
