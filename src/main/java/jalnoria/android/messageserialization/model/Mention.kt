package jalnoria.android.messageserialization.model

/** A mention of [uid] over [length] characters from [start]; [type] 0 mentions a member, 1 everyone. */
class Mention(
    var start: Int,
    var length: Int,
    var uid: String?,
    var type: Int = 0,
)
