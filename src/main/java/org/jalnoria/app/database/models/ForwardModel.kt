package org.jalnoria.app.database.models

/** One forwarded message inside a forward context; nested forwards point at their parent. Stored through [DBForwardModel]. */
class ForwardModel {
    var databaseId: Long = 0L
    var forwardContextDatabaseId: Long? = null
    var parentForwardModelDatabaseId: Long? = null
    var id: Long = 0L
    var type: Int = 0
    var isFromGroup: Boolean = false
    var author: String = ""
    var text: String? = null
    var serverTimestamp: Long = 0L
}
