/*
 * Drives an open conversation end to end under Robolectric. Messages are stored in the local
 * database or posted to a loopback server, then ChatActivity or the home IndexActivity is built.
 * The tests act through real touches on list rows, swipes and Compose menu items found by their
 * semantics text. Results are read from the composer's view model, the database, the clipboard,
 * started intents, or the job manager's stored jobs; going offline first keeps those jobs queued.
 * Helpers poll with idleUntil and advance the main looper in 16 ms frames, since layouts, menus
 * and timers are only due when the looper runs.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.pages
import com.jalnoria.android.forgetEarlierWaitDialog
import com.jalnoria.android.base.utils.EnvironmentHelper
import android.net.ConnectivityManager
import com.jalnoria.android.goOnline
import com.jalnoria.android.idleUntil
import android.Manifest
import android.os.Looper
import android.view.MotionEvent
import com.jalnoria.android.chat.widget.VoiceRecorderView
import jalnoria.android.messageserialization.model.isAudioMessage
import jalnoria.android.messageserialization.model.isLongText
import java.io.File
import java.time.Duration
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
import com.jalnoria.android.chat.jobs.PushReactionSendJob
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import jalnoria.android.messageserialization.model.ATTACHMENT_FLAG_VOICE
import jalnoria.android.messageserialization.model.Attachment
import com.jalnoria.android.chat.jobs.PushTextSendJob
import org.jalnoria.app.database.reactions
import org.jalnoria.app.database.speechToTextData
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import jalnoria.android.messageserialization.model.Forward
import jalnoria.android.messageserialization.model.ForwardContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnoria.android.chat.group.started
import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.Quote
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.junit.After
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import com.jalnoria.android.longTouch
import com.jalnoria.android.swipeBy
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.chat.group.group
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.signedIn
import com.jalnoria.android.chat.group.postToGroup
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBRoomModel
import org.whispersystems.signalservice.internal.push.SignalServiceProtos.DataMessage
import androidx.core.view.children
import com.jalnoria.android.touch
import com.jalnoria.android.touchNode
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.chat.group.putSealed
import com.jalnoria.android.chat.group.queuedFrom
import com.jalnoria.android.chat.group.touchAt
import com.jalnoria.android.chat.group.call
import org.signal.libsignal.protocol.IdentityKeyPair
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** The composer of an open conversation: quoting, recalling and forwarding a message from the list; the list's reactions and jumps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ConversationComposerTest {

    /** The conversations opened; destroyed after each test, or their view models reload on later tests' room changes. */
    private val opened = mutableListOf<ActivityController<out FragmentActivity>>()
    private val server = loopbackServer()

    @After fun closeConversations() {
        // Each controller goes through pause, stop and destroy in that lifecycle order, including
        // the home pages that longConversation records.
        opened.forEach { it.pause().stop().destroy() }
        stopMessaging()
        server.close()
    }

    /**
     * Stores the texts as m0, m1, … by author in peer's room, timed 1000, 1001, …, so list order
     * follows argument order. Three texts, for example, get ids m0 to m2 and times 1000 to 1002.
     */
    private fun openConversation(peer: String, author: String, vararg texts: String): FragmentActivity {
        val store = DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {}))
        texts.forEachIndexed { i, text ->
            val t = 1_000L + i
            store.putWhenNonExist(TextMessage("m$i", For.Account(author), For.Account(peer), t, t, t, 0, 0, 0L, 0L, 0, text))
        }
        // The controller joins opened before the page is returned, so the @After destroys it even
        // when a later assertion fails.
        val activity = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.intent(RuntimeEnvironment.getApplication(), peer)).setup().also { opened += it }.get()
        // A composer that is not attached yet counts as -1. With no texts, the wait therefore only
        // needs the composer to exist.
        idleUntil { (composer(activity)?.chatViewModel?.listState?.value?.messages?.size ?: -1) >= texts.size }
        return activity
    }

    /** This device signed in as a new account on [rig]'s server; its number. */
    private fun signIn(rig: NetworkRig): String {
        // The app is pointed at the rig's server before registering, so the number and credential
        // written to the user manager belong to that server.
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, rig.server.url)
        val (number, credential) = rig.register("Ann", "secret-pass-1")
        globalServices.userManager.update { account = number; baseAuth = credential }
        return number
    }

    /** Offline, so a queued job waits in the job store instead of being tried at once. */
    private fun goOffline() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    /**
     * single() fails unless exactly one ChatMessageListFragment is among the pages.
     */
    private fun listPage(activity: FragmentActivity): ChatMessageListFragment = pages(activity.supportFragmentManager).filterIsInstance<ChatMessageListFragment>().single()

    /** One frame of the page: its layout pass and what is due by then. */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

    /** The message list once it holds [count] rows and the page's own layout shows some. */
    private fun rows(activity: FragmentActivity, count: Int): RecyclerView = listPage(activity).binding.recyclerViewMessage.also { list ->
        idleUntil { frame(); list.adapter?.itemCount == count && list.childCount > 0 && !list.isLayoutRequested }
    }

    /** The bubble of row [position] once shown, tapped (a tap on a text waits out the double-tap time before it counts). */
    private fun tapRow(activity: FragmentActivity, count: Int, position: Int) {
        // contentContainer is the bubble view. The view holder exists because rows() waits until
        // the list has laid out.
        rows(activity, count).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.contentContainer).touch()
        // Advances 400 ms of main-looper time, past the double-tap window, before the next step
        // reads the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun longTouchRow(activity: FragmentActivity, count: Int, position: Int) =
        rows(activity, count).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.contentContainer).longTouch()

    private val start = System.currentTimeMillis()
    /**
     * Bob is created on the server when first used. bob.first serves as his number in quotes and
     * room ids.
     */
    private val bob by lazy { server.account("Bob") }

    /**
     * Bob's group "Crew" with Ann signed in and 40 lines of Bob's from the server, "line 0" the oldest (sent at [start]),
     * opened from home by a touch on its row; [edit] gives one of them a quote or mentions.
     */
    private fun longConversation(edit: (Int, DataMessage) -> Unit = { _, _ -> }): FragmentActivity {
        // Only the first element of signedIn's result, used as Ann's number, is kept here.
        val ann = server.signedIn("Ann").first
        // Home is recorded in opened as well, because the conversation opens inside it rather than
        // as a controller of its own.
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().also { opened += it }.get()
        val gid = server.group(bob.second, "Crew", ann)
        // Each of the 40 lines is passed to edit with its index before posting, so a test can add
        // a quote or mentions to chosen lines.
        repeat(40) { i -> server.postToGroup(bob, gid, ann, "line $i", start + i) { edit(i, it) } }
        // All 40 rows must be in the group's room locally before home's chat list is searched.
        idleUntil { wcdb.message.getAllObjects(DBMessageModel.roomId.eq(gid)).size == 40 }
        val chats = home.findViewById<RecyclerView>(R.id.recycler_view_recent_message)
        // Only laid-out children count, so the touch lands on a row that has a place on screen.
        val label = { chats.children.map { it.findViewById<TextView>(R.id.textview_label) }.firstOrNull { it.isLaidOut && it.text.toString() == "Crew" } }
        idleUntil { frame(); label() != null }
        // The touch opens the conversation inside home, so the next wait looks for composer(home)
        // rather than a new activity.
        label()!!.touch()
        idleUntil { frame(); composer(home) != null }
        return home
    }

    /** The first and last rows on screen of the message list. */
    private fun shown(activity: FragmentActivity): IntRange = (rows(activity, 40).layoutManager as LinearLayoutManager)
        .let { it.findFirstVisibleItemPosition()..it.findLastVisibleItemPosition() }

    @Test
    fun aTappedQuoteScrollsTheListToTheQuotedMessage() {
        val activity = longConversation { i, message -> if (i == 39) message.quote = Quote(start, bob.first, "line 0", null) }
        assertTrue(0 !in shown(activity))

        // Touching row 39's quote text is expected to scroll the list until row 0 is among the
        // visible rows.
        rows(activity, 40).findViewHolderForAdapterPosition(39)!!.itemView.findViewById<TextView>(R.id.quoteText).touch()
        idleUntil { 0 in shown(activity) }
    }

    @Test
    fun theMentionBadgeJumpsToTheFirstMessageThatMentionsMe() {
        val activity = longConversation { i, message -> if (i == 3 || i == 7) message.mentions = listOf(Mention(0, 4, globalServices.myId)) }
        val badge = listPage(activity).binding.cvAt
        // The badge is touched only once it is shown with a width and row 3 is still off screen,
        // so the touch has a target and a scroll to cause.
        idleUntil { 3 !in shown(activity) && badge.isShown && badge.width > 0 }
        assertEquals("2", listPage(activity).binding.tvAtCountText.text.toString())

        badge.touch()
        // After the jump, row 3, the older mention, is visible and the badge is hidden.
        idleUntil { 3 in shown(activity) && !badge.isVisible }
    }

    /**
     * Returns null until the input fragment has a view, so callers can poll it; with no input
     * fragment yet, firstOrNull also yields null instead of failing.
     */
    private fun composer(activity: FragmentActivity): ChatMessageInputFragment? = pages(activity.supportFragmentManager)
        .filterIsInstance<ChatMessageInputFragment>().firstOrNull()?.takeIf { it.view != null }


    @Test
    fun aSwipedMessageIsQuotedAndKeptInTheDraft() {
        val activity = openConversation("peer", "peer", "see you at noon")
        val input = composer(activity)!!
        // single() holds because openConversation stored one text. Its timeStamp is what the quote
        // must carry as its id.
        val message = input.chatViewModel.listState.value.messages.single() as TextChatMessage

        // swipeBy drags the bubble 300 px sideways, the gesture that quotes a row.
        rows(activity, 1).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.contentContainer).swipeBy(300f)
        idleUntil { frame(); input.quote != null } // the row snaps back, then is quoted 300 ms on

        assertEquals(View.VISIBLE, input.binding.quoteZone.visibility)
        assertEquals("see you at noon", input.binding.quoteText.text.toString())
        // The quote is keyed by the message's timeStamp, not by its id m0, and its author is the
        // peer who wrote it.
        assertEquals(message.timeStamp, input.quote!!.id)
        assertEquals("peer", input.quote!!.author)
        // The draft is saved asynchronously, so loading peer's draft is polled until it holds the
        // quote.
        idleUntil { runBlocking { input.draftViewModel.loadDraft("peer")?.quote != null } }
    }

    @Test
    fun aConfirmedRecallQueuesItsSend() {
        // Authored by globalServices.myId, so the text is the user's own and its menu offers
        // Recall.
        val activity = openConversation("peer", globalServices.myId, "sent by mistake")
        val message = composer(activity)!!.chatViewModel.listState.value.messages.single()

        // Offline, so the queued recall waits in the job store instead of being tried at once.
        goOffline()
        // A long touch on row 0 opens its action menu.
        longTouchRow(activity, 1, 0)
        tap(activity, "Recall") // the message menu's item
        tap(activity, "Recall") // the confirm's button

        // A recall counts once the job store holds a PushTextSendJob whose serialized data
        // contains both "recall" and the message's timeStamp as substrings.
        idleUntil {
            runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.any { spec ->
                spec.factoryKey == PushTextSendJob.KEY && spec.serializedData.orEmpty().let { "recall" in it && "${message.timeStamp}" in it }
            }
        }
    }

    @Test
    fun aForwardedMessageOpensTheChatPickerWithTheRecentChats() {
        // A room named Friend with lastActiveTime 5 is inserted directly, so the picker's recent
        // chats have an entry besides peer.
        wcdb.room.insertObject(RoomModel().apply { roomId = "friend"; roomName = "Friend"; lastActiveTime = 5L })
        val activity = openConversation("peer", "peer", "pass this on")
        val input = composer(activity)!!
        val message = input.chatViewModel.listState.value.messages.single()

        // The forward is started by emitting on the view model's flow instead of through the menu.
        // tryEmit returns at once and the picker comes later, hence the wait.
        input.chatViewModel.forwardMessage.tryEmit(message to false)
        idleUntil { activity.supportFragmentManager.findFragmentByTag(ChatSelectBottomSheetFragment.TAG)?.view != null }
        val picker = activity.supportFragmentManager.findFragmentByTag(ChatSelectBottomSheetFragment.TAG)!!
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerview_recent_chats)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The picker's list is measured and laid out by hand at 1000 by 1000, so that its children
        // exist to read names from.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)

        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        assertTrue(names.toString(), "Friend" in names)
        // Opening the picker leaves the composer's forwardContext null.
        assertNull(input.forwardContext)
    }

    @Test
    fun aTappedChatHistoryOpensItsMessagesButASingleForwardDoesNot() {
        // history holds two forwards and single holds one; only the two-forward message is
        // expected to open a page when tapped.
        val history = ForwardContext(listOf(Forward(1L, 0, false, "ann", "first", null, null, null, 1L), Forward(2L, 0, false, "bob", "second", null, null, null, 2L)), false)
        val single = ForwardContext(listOf(Forward(3L, 0, false, "ann", "just this", null, null, null, 3L)), false)
        val store = DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {}))
        store.putWhenNonExist(TextMessage("h1", For.Account("peer"), For.Account("peer"), 5_000L, 5_000L, 5_000L, 0, 0, 0L, 0L, 0, "Chat history", forwardContext = history))
        store.putWhenNonExist(TextMessage("f1", For.Account("peer"), For.Account("peer"), 6_000L, 6_000L, 6_000L, 0, 0, 0L, 0L, 0, "just this", forwardContext = single))
        // No texts are passed; the two rows come from the store writes above. h1 at 5000 is row 0
        // and f1 at 6000 is row 1.
        val activity = openConversation("peer", "peer")
        tapRow(activity, 2, 1)
        // Tapping f1, the single forward, starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        tapRow(activity, 2, 0)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ChatForwardMessageActivity::class.java.name, opened.component!!.className)
        // The started intent is built into a real activity to check that it stays open with what
        // the intent carries.
        assertEquals(false, Robolectric.buildActivity(ChatForwardMessageActivity::class.java, opened).setup().get().isFinishing)
    }

    /** The confidential-mode receipts from [ann] that the server holds for Bob, opened with his key. */
    private fun confidentialReceiptsForBob(ann: Triple<String, String, IdentityKeyPair>) = server.queuedFrom(bob, ann.first, Base64.encodeBytes(ann.third.publicKey.serialize()))
        .mapNotNull { it.receiptMessage }.filter { it.mode == SignalServiceProtos.Mode.CONFIDENTIAL }

    @Test
    fun aReceivedViewOnceTextShowsOnceInASheetAndIsGoneAfterFromTheChatAndItsRowAndItsSenderIsTold() {
        // ann.first is used as Ann's number and ann.third as her identity key pair.
        val ann = server.signedIn("Ann")
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().also { opened += it }.get()
        // Here the messages must arrive from the server, so the device goes online instead of off.
        goOnline()
        // Two sealed messages from Bob. "here it comes" has mode 0; "the code is 4711" has mode 1
        // and comes one millisecond later, making it row 1.
        listOf("here it comes" to 0, "the code is 4711" to 1).forEachIndexed { i, (text, mode) ->
            server.putSealed(bob, For.Account(ann.first), ann.first, Base64.encodeBytes(ann.third.publicKey.serialize()),
                SignalServiceProtos.Content(dataMessage = DataMessage(body = text, timestamp = start + i, mode = mode)), start + i)
        }
        // Both messages must be stored locally before the home list is looked at.
        idleUntil { wcdb.message.getAllObjects(DBMessageModel.roomId.eq(bob.first)).size == 2 }
        // Bob's row, the only one on home (its name may carry a remark that an earlier test left in the process's remark cache).
        val chats = home.findViewById<RecyclerView>(R.id.recycler_view_recent_message)
        idleUntil { frame(); chats.children.singleOrNull { it.isLaidOut } != null }
        chats.children.single { it.isLaidOut }.findViewById<TextView>(R.id.textview_label).touch()
        idleUntil { frame(); composer(home) != null }
        // Row 1 is the mode-1 text, and its bubble shows the text before it is opened.
        val list = rows(home, 2)
        assertEquals("the code is 4711", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.textView).text.toString())

        // Touching v_cover opens the text in the confidential sheet.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.v_cover).touch()
        val page = listPage(home)
        idleUntil { page.childFragmentManager.findFragmentByTag(ChatMessageListFragment.ConfidentialTextBottomSheetFragment.TAG)?.view != null }
        val sheet = page.childFragmentManager.findFragmentByTag(ChatMessageListFragment.ConfidentialTextBottomSheetFragment.TAG) as androidx.fragment.app.DialogFragment
        assertEquals("the code is 4711", sheet.requireView().findViewById<TextView>(R.id.textView).text.toString())
        // Opening the sheet alone sends no confidential receipt yet.
        assertEquals(emptyList<Any>(), confidentialReceiptsForBob(ann))

        // A touch above the sheet, outside it, closes it.
        sheet.requireDialog().findViewById<View>(com.google.android.material.R.id.touch_outside).touchAt(100f, 10f)
        // After the sheet closes the list drops to one row, and the row timed start + 1 is gone
        // from the database.
        idleUntil { list.adapter?.itemCount == 1 }
        assertNull(wcdb.message.getFirstObject(DBMessageModel.timeStamp.eq(start + 1)))
        // The chat's row reads the message left.
        assertEquals("here it comes", wcdb.room.getFirstObject(DBRoomModel.roomId.eq(bob.first))?.lastDisplayContent)
        // Bob is told, once, that Ann viewed it: a receipt in confidential mode for its timestamp, with no group in its read position.
        idleUntil { confidentialReceiptsForBob(ann).isNotEmpty() }
        assertEquals(listOf(listOf(start + 1) to null), confidentialReceiptsForBob(ann).map { it.timestamps to it.readPosition?.groupId })
    }

    @Test
    fun aHeldVoiceRecordingIsSentAsAVoiceMessage() {
        val activity = openConversation("peer", "peer", "say it")
        // RECORD_AUDIO is granted on the shadow app so that recording can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val input = composer(activity)!!
        val recorder = activity.findViewById<VoiceRecorderView>(R.id.v_voice_recorder)
        val overlay = activity.findViewById<View>(R.id.v_voice_record_bg)

        // ACTION_DOWN at (10, 10) starts the hold, and the overlay is expected to show at once.
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(View.VISIBLE, overlay.visibility)
        // Two seconds of looper time pass between down and up, so the hold lasts long enough to
        // send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // ACTION_UP at the same point, event time 2000, ends the hold.
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 2_000, MotionEvent.ACTION_UP, 10f, 10f, 0))

        idleUntil { input.chatViewModel.listState.value.messages.size == 2 }
        // The second message's attachment must be audio with an .m4a file name, and the overlay
        // must be hidden again.
        val voice = (input.chatViewModel.listState.value.messages.last() as TextChatMessage).attachment!!
        assertTrue(voice.isAudioMessage)
        assertTrue(voice.fileName!!.endsWith(".m4a"))
        assertEquals(View.GONE, overlay.visibility)
    }

    @Test
    fun aTooShortOrSlidAwayRecordingSendsNothing() {
        val activity = openConversation("peer", "peer", "say it")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val input = composer(activity)!!
        val recorder = activity.findViewById<VoiceRecorderView>(R.id.v_voice_recorder)

        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // First hold: up after 100 ms, too short to send.
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10f, 10f, 0))
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Second hold lasts 2 s but ends at y = -200, well above where it began.
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 2_000, MotionEvent.ACTION_UP, 10f, -200f, 0))
        // idle() runs what the up posted before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, recorder.isRecording)
        assertEquals(1, input.chatViewModel.listState.value.messages.size)
        // The voice folder under cacheDir holds no file, so neither attempt left a recording
        // behind.
        assertEquals(emptyList<String>(), RuntimeEnvironment.getApplication().cacheDir.resolve("voice").list().orEmpty().toList())
    }

    @Test
    fun aLongTextGoesAsATextFileWithItsBeginningAsTheMessage() {
        val activity = openConversation("peer", "peer", "send me the notes")
        val input = composer(activity)!!
        // 1000 copies of an 18-character line give 18,000 characters, and the sent message is
        // expected to be a long-text file.
        val notes = "line of the notes\n".repeat(1_000)

        input.binding.edittextInput.setText(notes)
        input.binding.buttonSubmit.touch()

        idleUntil { input.chatViewModel.listState.value.messages.size == 2 }
        val sent = input.chatViewModel.listState.value.messages.last() as TextChatMessage
        val file = sent.attachment!!
        assertTrue(file.isLongText())
        // The whole text is in the file at the attachment's path. The shown body must be a
        // non-empty proper prefix of it.
        assertEquals(notes, File(file.path!!).readText())
        val shown = sent.message.toString()
        assertTrue(shown.length in 1 until notes.length && notes.startsWith(shown))
    }

    @Test
    fun anEmojiPickedInTheActionMenuIsStoredShownOnTheBubbleAndQueuedForSending() {
        val activity = openConversation("peer", "peer", "lunch?")
        // The emoji is made a most-used one so that the action menu offers it.
        listPage(activity).globalConfigsManager.updateMostUseEmoji("\uD83D\uDC4D")
        goOffline()

        longTouchRow(activity, 1, 0)
        tap(activity, "\uD83D\uDC4D")

        // The reaction is first stored on m0's row. A PushReactionSendJob then waits in the job
        // store, since the device is offline.
        idleUntil { wcdb.message.getFirstObject(org.jalnoria.app.database.models.DBMessageModel.id.eq("m0"))!!.reactions().any { it.emoji == "\uD83D\uDC4D" } }
        idleUntil { runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.any { it.factoryKey == PushReactionSendJob.KEY } }

        val chip = { rows(activity, 1).getChildAt(0).findViewById<ViewGroup>(R.id.reactions_view).getChildAt(0) as TextView? }
        // The chip reads the emoji followed by its count, 1.
        idleUntil { chip()?.text?.toString() == "\uD83D\uDC4D 1" }
        chip()!!.touch()
        // Touching the chip starts EmojiReactionActivity with messageId m0.
        assertEquals("m0", activity.started(EmojiReactionActivity::class.java)!!.getStringExtra("messageId"))
    }

    @Test
    fun aCopiedMessageIsOnTheClipboard() {
        val activity = openConversation("peer", "peer", "the door code is 1234")

        longTouchRow(activity, 1, 0)
        // Copy from a single row's menu puts exactly that row's text on the clipboard.
        tap(activity, "Copy")

        val clipboard = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java)
        idleUntil { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == "the door code is 1234" }
    }

    @Test
    fun selectedMessagesAreCopiedOldestFirstOneALine() {
        val activity = openConversation("peer", "peer", "first point", "second point", "not this")

        // Row 1 starts the selection and row 0 is added after. The clipboard still lists row 0
        // first, so the order follows the list, not the order of picking.
        select(activity, 3, 1, 0)
        tap(activity, "Copy")

        val clipboard = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java)
        idleUntil { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == "first point\nsecond point" }
    }

    @Test
    fun selectedMessagesAreSavedToTheNotesAsOneChatHistory() = NetworkRig().use { rig ->
        forgetEarlierWaitDialog()
        // signIn supplies the own number that the note is sent to, which the job data must
        // contain.
        val me = signIn(rig)
        val activity = openConversation("peer", "peer", "first point", "second point", "not this")
        goOffline()

        // Rows 0 and 1 are chosen and row 2 is left out. The queued job must hold both chosen
        // texts and not the third.
        select(activity, 3, 0, 1)
        tap(activity, "Save to Note")

        idleUntil {
            runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.any { spec ->
                spec.factoryKey == PushTextSendJob.KEY && spec.serializedData.orEmpty().let { me in it && "first point" in it && "second point" in it && "not this" !in it }
            }
        }
    }

    @Test
    fun aMessageSavedToNoteFromItsMenuIsSentToMyOwnAccount() = NetworkRig().use { rig ->
        forgetEarlierWaitDialog()
        val me = signIn(rig)
        // Matched in the job like the multi-select case: the own number and the text.
        val activity = openConversation("peer", "peer", "keep this recipe")
        goOffline()

        longTouchRow(activity, 1, 0)
        tap(activity, "Save to Note")

        idleUntil {
            runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.any { spec ->
                spec.factoryKey == PushTextSendJob.KEY && spec.serializedData.orEmpty().let { me in it && "keep this recipe" in it }
            }
        }
    }

    @Test
    fun aFailedMessageIsResentFromItsMenu() {
        DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {}))
            .putWhenNonExist(TextMessage("f0", For.Account(globalServices.myId), For.Account("peer"), 1_000L, 1_000L, 1_000L, 2, 0, 0L, 0L, 0, "try again"))
        val activity = openConversation("peer", "peer")
        goOffline()

        longTouchRow(activity, 1, 0)
        // Resend queues a PushTextSendJob that carries the same text.
        tap(activity, "Resend")

        idleUntil { runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.any { it.factoryKey == PushTextSendJob.KEY && "try again" in it.serializedData.orEmpty() } }
    }

    @Test
    fun selectedOwnMessagesAreRecalledTogetherOnceConfirmed() {
        // Two own texts. Their timeStamps are kept so that each can be looked for in a recall job.
        val activity = openConversation("peer", globalServices.myId, "oops one", "oops two")
        val sent = composer(activity)!!.chatViewModel.listState.value.messages.map { it.timeStamp }
        goOffline()

        select(activity, 2, 0, 1)
        // The menu item names the selection count, "Recall (2)", and the next tap confirms.
        tap(activity, "Recall (2)")
        tap(activity, "Recall")

        idleUntil {
            val recalls = runBlocking { ApplicationDependencies.getJobManager().storedJobs() }
                .filter { it.factoryKey == PushTextSendJob.KEY && "recall" in it.serializedData.orEmpty() }
            // Every sent time must appear in some recall job; one job may hold both.
            sent.all { time -> recalls.any { "$time" in it.serializedData.orEmpty() } }
        }
    }

    /** Multi-select turned on from the action menu of row [first] of [count], then the rows [others] picked too. */
    private fun select(activity: FragmentActivity, count: Int, first: Int, vararg others: Int) {
        // Row first is selected from the menu. Each row in others is then tapped, which in select
        // mode adds it.
        longTouchRow(activity, count, first)
        tap(activity, "Select")
        others.forEach { tapRow(activity, count, it) }
    }

    /** A touch where the control showing [text] is placed, once it takes a click. */
    private fun tap(activity: FragmentActivity, text: String) {
        // Polls frame by frame until a clickable node shows the text. touchNode then picks its
        // node by the text alone.
        idleUntil { clickable(activity, text) != null }
        touchNode { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    }

    @Test
    fun twoSelectedMessagesAreForwardedAsOneChatHistory() = NetworkRig().use { rig ->
        val me = signIn(rig)
        wcdb.room.insertObject(RoomModel().apply { roomId = "friend"; roomName = "Friend"; lastActiveTime = 5L })
        val activity = openConversation("peer", "peer", "first point", "second point", "not this")
        goOffline()

        // The same selection as select(activity, 3, 0, 1), written out step by step.
        longTouchRow(activity, 3, 0)
        tap(activity, "Select")
        tapRow(activity, 3, 1)
        tap(activity, "Forward")

        idleUntil { activity.supportFragmentManager.findFragmentByTag(ChatSelectBottomSheetFragment.TAG)?.view != null }
        val picker = activity.supportFragmentManager.findFragmentByTag(ChatSelectBottomSheetFragment.TAG)!!.requireView().findViewById<RecyclerView>(R.id.recyclerview_recent_chats)
        // Friend's row counts only when it is shown with a height, so the touch hits a laid-out
        // row.
        val friend = { (0 until picker.childCount).map { picker.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_name).text.toString() == "Friend" && it.isShown && it.height > 0 } }
        idleUntil { friend() != null }
        friend()!!.touch()

        // The forward goes to room friend. The job's data must hold that id and both chosen texts,
        // but not the third.
        idleUntil {
            runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.any { spec ->
                spec.factoryKey == PushTextSendJob.KEY && spec.serializedData.orEmpty().let { "friend" in it && "first point" in it && "second point" in it && "not this" !in it }
            }
        }
    }

    @Test
    fun speechToTextShowsWhatTheSpeechServiceHeardUnderTheVoiceMessageAndKeepsIt() = NetworkRig().use { rig ->
        val me = signIn(rig)
        // 256 bytes in a fixed pattern. The server's store maps this exact content to the
        // transcript.
        val recording = ByteArray(256) { (it * 7).toByte() }
        rig.server.store.addTranscript(recording, "see you at noon")
        val file = File(RuntimeEnvironment.getApplication().filesDir, "note.m4a").apply { writeBytes(recording) }
        // ATTACHMENT_FLAG_VOICE marks the attachment as a voice note, and its path is the file
        // just written with the recording's bytes.
        val voice = Attachment("a1", 1L, "audio/mp4", ByteArray(64) { 1 }, recording.size, null, ByteArray(32) { 2 }, "note.m4a", ATTACHMENT_FLAG_VOICE, 0, 0, file.path, 3, totalTime = 2_000)
        DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {}))
            .putWhenNonExist(TextMessage("v1", For.Account("peer"), For.Account("peer"), 1_000L, 1_000L, 1_000L, 0, 0, 0L, 0L, 0, null, attachment = mutableListOf(voice)))
        val activity = openConversation("peer", "peer")

        longTouchRow(activity, 1, 0)
        tap(activity, "Speech to text")

        val heard = { rows(activity, 1).getChildAt(0).findViewById<TextView>(R.id.tv_speech_to_text_content) }
        // Allows up to 10 s for the server round trip and for the text to show under the bubble.
        idleUntil(10_000) { heard().text.toString() == "see you at noon" && heard().isShown }
        // The transcript is also kept on v1's row in the database.
        idleUntil { wcdb.message.getFirstObject(org.jalnoria.app.database.models.DBMessageModel.id.eq("v1"))!!.speechToTextData()?.speechToTextContent == "see you at noon" }
    }

    /** The Compose node on screen (in a shown view of the page or of its dialog) showing [text] that takes a click. */
    private fun clickable(activity: FragmentActivity, text: String): SemanticsNode? {
        // A frame first, so that menus posted by the last touch are laid out.
        frame()
        // Collects every Compose root under a view, skipping any branch that is not VISIBLE.
        fun roots(view: View): List<ViewRootForTest> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewRootForTest -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Flattens a semantics tree depth first, each node before its children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // The page's window, plus the latest dialog's window when it is showing, so that menus
        // inside a dialog are found too.
        val windows = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
        // Each root is measured and laid out first so that node bounds are current. The first node
        // that has exactly the text, a click action and a right edge past 0 is returned.
        return windows.flatMap(::roots).onEach { it.measureAndLayoutForTest() }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }.firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && SemanticsActions.OnClick in node.config &&
                node.boundsInRoot.right > 0f // not the action menu's copy measured off screen
        }
    }
}
