package com.jalnoria.android.chat.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.chat.R
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.wcdb
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobs.PushTextSendJob
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The composer of an open conversation: quoting, recalling and forwarding a message from the list. */
@RunWith(RobolectricTestRunner::class)
class ConversationComposerTest {

    private fun openConversation(peer: String, author: String, vararg texts: String): FragmentActivity {
        val store = DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {}))
        texts.forEachIndexed { i, text ->
            val t = 1_000L + i
            store.putWhenNonExist(TextMessage("m$i", For.Account(author), For.Account(peer), t, t, t, 0, 0, 0L, 0L, 0, text))
        }
        val activity = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.intent(RuntimeEnvironment.getApplication(), peer)).setup().get()
        idleUntil { composer(activity)?.chatViewModel?.listState?.value?.messages?.size == texts.size }
        return activity
    }

    private fun composer(activity: FragmentActivity): ChatMessageInputFragment? = activity.supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<ChatMessageInputFragment>().firstOrNull()?.takeIf { it.view != null }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aSwipedMessageIsQuotedAndKeptInTheDraft() {
        val activity = openConversation("peer", "peer", "see you at noon")
        val input = composer(activity)!!
        val message = input.chatViewModel.listState.value.messages.single() as TextChatMessage

        input.chatViewModel.quoteMessage(message)
        idleUntil { input.quote != null }

        assertEquals(View.VISIBLE, input.binding.quoteZone.visibility)
        assertEquals("see you at noon", input.binding.quoteText.text.toString())
        assertEquals(message.timeStamp, input.quote!!.id)
        assertEquals("peer", input.quote!!.author)
        idleUntil { runBlocking { input.draftViewModel.loadDraft("peer")?.quote != null } }
    }

    @Test
    fun aConfirmedRecallQueuesItsSend() {
        val activity = openConversation("peer", globalServices.myId, "sent by mistake")
        val input = composer(activity)!!
        val message = input.chatViewModel.listState.value.messages.single()

        input.chatViewModel.recallMessage.tryEmit(message)
        idleUntil { clickable(activity, "Recall") != null }
        clickable(activity, "Recall")!!.config[SemanticsActions.OnClick].action!!.invoke()

        idleUntil {
            runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.any { spec ->
                spec.factoryKey == PushTextSendJob.KEY && spec.serializedData.orEmpty().let { "\"recall\"" in it && "${message.timeStamp}" in it }
            }
        }
    }

    @Test
    fun aForwardedMessageOpensTheChatPickerWithTheRecentChats() {
        wcdb.room.insertObject(RoomModel().apply { roomId = "friend"; roomName = "Friend"; lastActiveTime = 5L })
        val activity = openConversation("peer", "peer", "pass this on")
        val input = composer(activity)!!
        val message = input.chatViewModel.listState.value.messages.single()

        input.chatViewModel.forwardMessage.tryEmit(message to false)
        idleUntil { activity.supportFragmentManager.findFragmentByTag(ChatSelectBottomSheetFragment.TAG)?.view != null }
        val picker = activity.supportFragmentManager.findFragmentByTag(ChatSelectBottomSheetFragment.TAG)!!
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerview_recent_chats)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)

        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        assertTrue(names.toString(), "Friend" in names)
        assertNull(input.forwardContext)
    }

    /** The Compose node on screen showing [text] that takes a click. */
    private fun clickable(activity: FragmentActivity, text: String): SemanticsNode? {
        fun roots(view: View): List<ViewRootForTest> = when {
            view is ViewRootForTest -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return roots(activity.window.decorView).flatMap { all(it.semanticsOwner.rootSemanticsNode) }.firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && SemanticsActions.OnClick in node.config
        }
    }
}
