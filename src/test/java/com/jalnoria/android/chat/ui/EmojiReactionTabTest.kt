package com.jalnoria.android.chat.ui

import org.jalnoria.app.database.DatabaseTestApp
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.ReactionModel
import org.jalnoria.app.database.wcdb
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A reaction tab lists who reacted to that message with that emoji, earliest first, by name where known. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DatabaseTestApp::class)
class EmojiReactionTabTest {

    @Test
    fun listsTheReactorsOfOneEmojiOnOneMessage() {
        wcdb.contactor.insertObject(ContactorModel().also { it.id = "ann"; it.name = "Ann" })
        fun react(message: String, emoji: String, uid: String, at: Long) =
            wcdb.reaction.insertObject(ReactionModel().apply { messageId = message; this.emoji = emoji; this.uid = uid; timeStamp = at })
        react("m1", "+1", "bob", 2)
        react("m1", "+1", "ann", 1)
        react("m1", "heart", "carl", 3)
        react("m2", "+1", "dan", 4)
        val tab = EmojiReactionTabFragment().also { it.wcdb = wcdb }

        assertEquals(listOf("Ann", "bob"), tab.reactorNames("m1", "+1"))
        assertEquals(emptyList<String>(), tab.reactorNames("m2", "heart"))
    }
}
