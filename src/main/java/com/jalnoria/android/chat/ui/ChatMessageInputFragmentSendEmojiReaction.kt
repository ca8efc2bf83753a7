package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.base.utils.RoomChangeType
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Reaction
import jalnoria.android.messageserialization.model.RealSource
import jalnoria.android.messageserialization.model.TextMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Adds or takes away [event]'s emoji on its message: stored at once, then sent as a reaction job.
 * The device of the message is the last digit of its id (the id's convention), else the primary.
 */
internal suspend fun ChatMessageInputFragment.sendEmojiReaction(event: EmojiReactionEvent) {
    val target = event.message
    val forWhat = chatViewModel.forWhat
    val now = System.currentTimeMillis()
    val source = RealSource(target.authorId, target.id.lastOrNull()?.digitToIntOrNull() ?: 1, target.timeStamp, target.systemShowTimestamp)
    val reaction = Reaction(event.emoji, event.remove, source, globalServices.myId, now)
    withContext(Dispatchers.IO) { sendEmojiReaction(forWhat, reaction) }
    RoomChangeTracker.trackRoom(forWhat.id, RoomChangeType.REFRESH)
    val message = TextMessage(
        now.toString(), For.Account(globalServices.myId), forWhat, now, now, now, SendType.Sending.rawValue, 0, 0L, 0L, 0, null,
        reactions = mutableListOf(reaction),
    )
    ApplicationDependencies.getJobManager().add(pushReactionSendJobFactory.create(sendJobParameters(forWhat.id), message))
}
