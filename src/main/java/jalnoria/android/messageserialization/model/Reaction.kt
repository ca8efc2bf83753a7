package jalnoria.android.messageserialization.model

/** An emoji reaction of [source] on a message; [remove] withdraws it. */
class Reaction(
    var emoji: String,
    var remove: Boolean,
    var source: RealSource?,
    var uid: String? = null,
    var timeStamp: Long = 0L,
)
