package org.jalnoria.app.database.models

/** The context of a combined forward. Stored through [DBForwardContextModel]. */
class ForwardContextModel {
    var databaseId: Long = 0L
    var fromGroup: Boolean = false

    val isFromGroup: Boolean get() = fromGroup
}
