package org.jalnoria.app.database.models

/** How far one member has read in a room. Stored through [DBReadInfoModel]. */
class ReadInfoModel {
    var roomId: String? = null
    var uid: String? = null
    var readPosition: Long = 0L
}
