/*
 * Opens ChatPopupActivity for a peer whose room already holds one stored text, then works the
 * popup's input fragment. Once the list shows that message, typing and touching submit must add a
 * second message carrying the typed text. Touching the maximize button must then start
 * ChatActivity for the same conversation and finish the popup.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.idleUntil
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.jalnoria.android.touch

/** A one-to-one chat in the popup sheet: its list and composer work there, and it maximizes to the full screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ChatPopupTest {

    @Test
    fun aChatOpenedInThePopupSendsAndMaximizesToTheFullScreen() {
        // Stored straight into the database before the activity exists, so the first list load
        // already holds one message.
        DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {}))
            .putWhenNonExist(TextMessage("m0", For.Account("peer"), For.Account("peer"), 1_000L, 1_000L, 1_000L, 0, 0, 0L, 0L, 0, "are you coming?"))
        val app = RuntimeEnvironment.getApplication()
        val popup: FragmentActivity = Robolectric.buildActivity(ChatPopupActivity::class.java, ChatPopupActivity.intent(app, "peer")).setup().get()
        // single() fails unless the popup's fragment manager holds exactly one input fragment.
        val input = popup.supportFragmentManager.fragments.filterIsInstance<ChatMessageInputFragment>().single()
        idleUntil { input.chatViewModel.listState.value.messages.size == 1 }

        input.binding.edittextInput.setText("on my way")
        input.binding.buttonSubmit.touch()
        // The send shows as a second list item, and the assertion expects it to be the last one.
        idleUntil { input.chatViewModel.listState.value.messages.size == 2 }
        assertEquals("on my way", input.chatViewModel.listState.value.messages.last().let { (it as com.jalnoria.android.chat.message.TextChatMessage).message.toString() })

        popup.findViewById<View>(R.id.ib_maximize).touch()
        // Robolectric records started activities instead of launching them. nextStartedActivity is
        // the intent the maximize touch sent, which carries conversation_id.
        val full = shadowOf(popup).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, full.component!!.className)
        assertEquals("peer", full.getStringExtra("conversation_id"))
        assertTrue(popup.isFinishing)
    }
}
