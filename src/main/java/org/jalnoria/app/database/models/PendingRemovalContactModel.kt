package org.jalnoria.app.database.models

/** A contact marked for removal, with the snapshot to restore it from. Stored through [DBPendingRemovalContactModel]. */
class PendingRemovalContactModel {
    var uid: String = ""
    var expireAt: Long = 0L
    var reason: Int = 0
    var deleteTime: Long = 0L
    var snapshotJson: String? = null
}
