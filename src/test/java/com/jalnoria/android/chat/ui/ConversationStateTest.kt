/*
 * Exercises an open conversation end to end. Messages are put in the local store by `open` or
 * posted through the loopback server. A page is then started directly or by touching a row on the
 * home page (`openFromHome`), and the tests wait on the store, the view model's list state,
 * laid-out rows or the server's queues. `frame` advances the main looper by 16 ms and is called
 * inside most waits, so layout and delayed work keep running. `signIn` must run first because it
 * sets `annAuth`, which `befriend` and Ann's direct server calls use. After each test, every
 * controller in `opened` is torn down, then messaging is stopped, then the server is closed.
 */
package com.jalnoria.android.chat.ui

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.pages
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.data.ChatMessageListUIState
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.jobs.PushReadReceiptSendJob
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.goOnline
import com.jalnoria.android.idleUntil
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.tap
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.longTouch
import com.jalnoria.android.touch
import java.time.Duration
import org.robolectric.annotation.Config
import org.junit.Assert.assertTrue
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.DBContactorModel
import com.jalnoria.android.messageserialization.db.store.formatBase58Id
import jalnoria.android.messageserialization.model.Quote
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.reactions
import org.jalnoria.app.database.wcdb
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.chat.gif.favorite.FavoriteContract
import com.jalnoria.android.chat.gif.favorite.FavoriteKeyRepo
import com.jalnoria.android.chat.gif.favorite.FavoriteRecord
import com.jalnoria.android.chat.util.FileEncryptionUtil
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.launch
import android.os.SystemClock
import android.view.MotionEvent
import com.jalnoria.android.centreOnWindow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.jalnoria.server.HttpRequest
import androidx.core.view.children
import com.jalnoria.android.chat.group.group
import com.jalnoria.android.chat.group.postToGroup
import com.jalnoria.android.chat.group.queuedFrom
import com.jalnoria.android.chat.group.signedIn
import com.jalnoria.android.swipeBy
import org.signal.libsignal.protocol.IdentityKeyPair
import androidx.fragment.app.DialogFragment
import com.jalnoria.android.chat.group.touchAt
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** An open conversation against the server stand-in: send state, a sent text recalled, read receipts, confidential mode, reactions, the friend ask, a group's senders named, the jump-to-bottom card, a late list diff. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ConversationStateTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server.
     */
    private val server = loopbackServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only controllers added here are torn down after the test.
     */
    private val opened = mutableListOf<ActivityController<out FragmentActivity>>()

    @After fun tearDown() {
        // Each controller is taken through pause, stop and destroy in lifecycle order. This
        // happens before messaging stops on the next line.
        opened.forEach { it.pause().stop().destroy() }
        stopMessaging()
        server.close()
    }

    /**
     * Reading this before `signIn` has run throws UninitializedPropertyAccessException.
     */
    private lateinit var annAuth: String

    /** Ann signed in on the server stand-in; her number. */
    private fun signIn(): String = server.signedIn("Ann").let { (ann, auth, _) ->
        annAuth = auth
        // Returns Ann's number, the first part of the triple. The third part is not used here.
        ann
    }

    /**
     * A null active network makes code that asks ConnectivityManager see no connection, so sends
     * stay queued on the device.
     */
    private fun goOffline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    /**
     * Runs the job manager's suspending query to completion on the test thread.
     */
    private fun storedJobs() = runBlocking { ApplicationDependencies.getJobManager().storedJobs() }

    /** The conversation with [peer] opened, holding [texts] from them, [unread] of them unread. */
    private fun open(peer: String, vararg texts: String, unread: Int = 0): ActivityController<ChatActivity> {
        // The notification util overrides nothing, so only the interface's defaults run.
        val store = DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {}))
        texts.forEachIndexed { i, text ->
            val t = 1_000L + i
            // Text i gets id "m$i" and timestamp 1000 + i. With three texts that is m0, m1 and m2
            // at 1000, 1001 and 1002, listed in the order given. The reaction test relies on the
            // first text being m0.
            store.putWhenNonExist(TextMessage("m$i", For.Account(peer), For.Account(peer), t, t, t, 0, 0, 0L, 0L, 0, text))
        }
        // The unread count is written after the messages are stored, so this value is what the
        // room row holds.
        if (unread > 0) wcdb.room.updateValue(unread, DBRoomModel.unreadMessageNum, DBRoomModel.roomId.eq(peer))
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.intent(app, peer)).setup()
        // Waits until the view model lists exactly as many messages as texts were given. With no
        // texts, that is an empty but loaded list.
        idleUntil { composer(chat.get())?.chatViewModel?.listState?.value?.messages?.size == texts.size }
        return chat
    }

    private fun composer(activity: FragmentActivity): ChatMessageInputFragment? = pages(activity.supportFragmentManager)
        .filterIsInstance<ChatMessageInputFragment>().firstOrNull()?.takeIf { it.view != null }

    /** Bob's group "Crew" with Ann signed in, holding [lines] of Bob's a millisecond apart from the returned start, opened from home: its list page. */
    private fun crewChat(lines: Int): Pair<ChatMessageListFragment, Long> {
        // Signing in first sets `annAuth` and gives Ann's number, which the group is created with.
        val ann = signIn()
        val bob = server.account("Bob")
        // Home is started before the group and posts exist, so its messaging is running when they
        // arrive.
        val home = home()
        val gid = server.group(bob.second, "Crew", ann)
        val start = System.currentTimeMillis()
        // Line k is sent at start + k. The paging test subtracts start to get offsets 0 through
        // lines - 1.
        repeat(lines) { server.postToGroup(bob, gid, ann, "line $it", start + it) }
        // All lines must be stored under the group's room id before the home row is touched.
        idleUntil { wcdb.message.getAllObjects(DBMessageModel.roomId.eq(gid)).size == lines }
        return listPage(openFromHome(home, "Crew")) to start
    }

    /**
     * `single()` throws if the page has no list fragment or more than one.
     */
    private fun listPage(activity: FragmentActivity): ChatMessageListFragment = pages(activity.supportFragmentManager).filterIsInstance<ChatMessageListFragment>().single()

    /** Ann's home, started: it runs her messaging. */
    private fun home(): IndexActivity = Robolectric.buildActivity(IndexActivity::class.java).setup().also { opened += it }.get()

    /** The chat listed as [name] in [home]'s chat list, opened by a touch on its row; [home], now showing it. */
    private fun openFromHome(home: IndexActivity, name: String): IndexActivity {
        val chats = home.findViewById<RecyclerView>(R.id.recycler_view_recent_message)
        // Only a laid-out label counts, because the touch goes to where the label is drawn.
        val label = { chats.children.map { it.findViewById<TextView>(R.id.textview_label) }.firstOrNull { it.isLaidOut && it.text.toString() == name } }
        idleUntil { frame(); label() != null }
        label()!!.touch()
        // The chat opens inside the home activity, so success is a composer appearing among home's
        // fragments.
        idleUntil { frame(); composer(home) != null }
        return home
    }

    /** One frame of the page: its layout pass and what is due by then. */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

    /** The message list once the page's own layout shows [count] rows. */
    private fun rows(activity: FragmentActivity, count: Int): RecyclerView = listPage(activity).binding.recyclerViewMessage.also { list ->
        idleUntil { frame(); list.adapter?.itemCount == count && list.childCount == count }
    }

    /** The texts on screen after a frame (the message menu composes once laid out). */
    private fun shownTexts(activity: FragmentActivity): List<String> {
        frame()
        return activity.texts()
    }

    /**
     * `run` makes the composer's binding the receiver, so the input and submit button are used
     * directly.
     */
    private fun send(activity: FragmentActivity, text: String) = composer(activity)!!.binding.run {
        edittextInput.setText(text)
        buttonSubmit.touch()
    }

    @Test
    fun aSentTextsBubbleTurnsFromSendingToSentWhileTheChatIsOpen() {
        signIn()
        val bob = server.account("Bob").first
        val chat = open(bob).also { opened += it }.get()
        goOnline()

        send(chat, "hello Bob")

        // The lambda looks the row up again on each retry, because rows can be rebound while the
        // status changes.
        val status = { rows(chat, 1).getChildAt(0).findViewById<TextView>(R.id.tv_send_status).text.toString() }
        idleUntil { status() == chat.getString(R.string.chat_status_sent) }
    }

    @Test
    fun aSentTextRecalledLeavesTheChatsRowWithTheTextBefore() {
        signIn()
        val bob = server.account("Bob").first
        val chat = open(bob).also { opened += it }.get()
        goOnline()
        send(chat, "see you at noon")
        // The first text must be listed before the second is sent, so the mistaken text becomes
        // row 1.
        idleUntil { composer(chat)!!.chatViewModel.listState.value.messages.size == 1 }
        send(chat, "sent by mistake")
        // Both stored rows must reach the Sent state before the recall is tried.
        idleUntil { wcdb.message.getAllObjects(DBMessageModel.roomId.eq(bob)).let { sent -> sent.size == 2 && sent.all { it.sendType == SendType.Sent.rawValue } } }

        // A long touch on row 1, the mistaken text, opens the message menu.
        rows(chat, 2).getChildAt(1).findViewById<View>(R.id.contentContainer).longTouch()
        chat.tap("Recall") // the message menu's item
        chat.tap("Recall") // the confirm's button

        // With the last text recalled, the room's shown content falls back to the earlier text.
        idleUntil { wcdb.room.getFirstObject(DBRoomModel.roomId.eq(bob))?.lastDisplayContent == "see you at noon" }
    }

    @Test
    fun aTextSentOfflineStaysShownAsSendingThroughTheReadMarksReload() {
        signIn()
        goOffline()
        // "+200" is not an account on the server, and the device is offline, so nothing sent here
        // can leave.
        val chat = open("+200", "are you in?").also { opened += it }.get()

        send(chat, "on my way")

        idleUntil { composer(chat)!!.chatViewModel.listState.value.messages.size == 2 }
        // The timestamp of the newest listed message, the sent one, is what the read position must
        // reach.
        val sentAt = composer(chat)!!.chatViewModel.listState.value.messages.last().systemShowTimestamp
        // The sent row, the newest on screen, marks the chat read up to it, and that room change reloads the list from the store.
        idleUntil { wcdb.room.getFirstObject(DBRoomModel.roomId.eq("+200"))!!.readPosition >= sentAt }
        val status = { rows(chat, 2).getChildAt(1).findViewById<TextView>(R.id.tv_send_status) }
        idleUntil { status().isShown && status().text.toString() == chat.getString(R.string.chat_status_sending) }
        // The room row itself still records the Sending state.
        assertEquals(SendType.Sending.rawValue, wcdb.room.getFirstObject(DBRoomModel.roomId.eq("+200"))!!.sendStatus)
    }

    @Test
    fun openingAChatShowsItsBubblesAndSendsTheReadReceiptOfThoseOnScreen() {
        signIn()
        goOffline()
        // Both texts start unread, so opening the chat has something to mark read.
        val chat = open("+200", "are you in?", "lunch at noon", unread = 2).also { opened += it }.get()

        // Rows 0 and 1 hold the texts in the order given, following their timestamps.
        val bubbles = rows(chat, 2).let { list -> (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.textView) } }
        assertEquals(listOf("are you in?", "lunch at noon"), bubbles.map { it.text.toString() })
        assertTrue(bubbles.all { it.isShown && it.height > 0 })
        // Offline, the read receipt job stays in the job store, where it can be found.
        idleUntil { storedJobs().any { it.factoryKey == PushReadReceiptSendJob.KEY } }
        idleUntil { wcdb.room.getFirstObject(DBRoomModel.roomId.eq("+200"))?.unreadMessageNum == 0 }
    }

    @Test
    fun theConfidentialIconSwitchesTheChatToConfidentialAndTheNextTextGoesConfidential() {
        signIn()
        goOffline()
        val chat = open("+200", "tell me the code").also { opened += it }.get()

        // The assertion follows the touch with no wait, so the room's confidential mode must be
        // written at once.
        composer(chat)!!.binding.ivConfidential.touch()
        assertEquals(1, wcdb.room.getFirstObject(DBRoomModel.roomId.eq("+200"))?.confidentialMode)
        send(chat, "it is 4711")

        idleUntil { composer(chat)!!.chatViewModel.listState.value.messages.size == 2 }
        // Mode 1 on the sent message is how it is marked confidential.
        assertEquals(1, (composer(chat)!!.chatViewModel.listState.value.messages.last() as TextChatMessage).mode)
    }

    @Test
    fun theMessageMenuOffersTheReactionsOfTheServersGlobalConfig() {
        signIn()
        // Started only to fetch the global config, and not added to `opened`.
        Robolectric.buildActivity(IndexActivity::class.java).setup()
        idleUntil { globalServices.globalConfigsManager.newGlobalConfigs?.data?.emojiReaction == server.store.emojiReactions }
        // The device goes offline only after the config has arrived.
        goOffline()
        val chat = open("+200", "lunch?").also { opened += it }.get()
        val thumbsUp = server.store.emojiReactions.first()

        rows(chat, 1).getChildAt(0).findViewById<View>(R.id.contentContainer).longTouch()
        // A frame runs before each read because the menu composes its contents once laid out.
        idleUntil { thumbsUp in shownTexts(chat) }
        chat.tap(thumbsUp)

        // m0 is the id `open` gave the only text.
        idleUntil { wcdb.message.getFirstObject(DBMessageModel.id.eq("m0"))!!.reactions().any { it.emoji == thumbsUp } }
    }

    @Test
    fun aFirstTextToSomeoneWhoIsNoFriendAsksThemToAddThisAccount() {
        val ann = signIn()
        val (bob, bobAuth, _) = server.account("Bob")
        val chat = open(bob).also { opened += it }.get()
        // No friendship was made, so the composer must first learn that Bob is not a friend.
        idleUntil { !composer(chat)!!.isFriend }

        send(chat, "hi, it's Ann")

        // Bob can accept only a request that reached him.
        idleUntil { server.call("PUT", "v1/friend/ask", bobAuth, """{"uid":"$ann","action":"accept"}""")["status"].asInt == 0 }
    }

    @Test
    fun aFavouriteGifWithNoPreviewIsOpenedFromItsAttachmentAndSent() {
        signIn()
        // A random 32-byte key seals the favourites list. Its id comes from
        // `FavoriteKeyRepo.keyIdOf`.
        val listKey = ByteArray(32).also(SecureRandom()::nextBytes)
        globalServices.userManager.update { favKey = Base64.encodeBytes(listKey); favKeyId = FavoriteKeyRepo.keyIdOf(listKey) }
        // Another of Ann's devices kept a GIF as an attachment: its ciphertext on the file share, its key in the sealed list.
        val gif = File(app.cacheDir, "wave.gif").apply { writeBytes(ONE_PIXEL_GIF) }
        val attachmentKey = ByteArray(64).also(SecureRandom()::nextBytes)
        // The GIF is encrypted with a random 64-byte attachment key, and the ciphertext is read
        // back to upload.
        val ciphertext = File(app.cacheDir, "wave.enc").also { FileEncryptionUtil.encryptFile(gif, it, attachmentKey) }.readBytes()
        // The ciphertext is posted to the attachment store as Ann.
        server.store.handle(HttpRequest("POST", "v1/attachments", emptyMap(), mapOf("authorization" to annAuth), ciphertext))
        // The record names the file by the lowercase hex SHA-256 of its ciphertext.
        val fileHash = MessageDigest.getInstance("SHA-256").digest(ciphertext).joinToString("") { "%02x".format(it) }
        // A single record of width 1 and height 1 that carries the attachment key.
        val list = Gson().toJson(listOf(FavoriteRecord(fileHash, width = 1, height = 1, encKey = Base64.encodeBytes(attachmentKey)))).toByteArray()
        val iv = ByteArray(12).also(SecureRandom()::nextBytes)
        // AES-GCM with a 128-bit tag and a random 12-byte IV from the line above.
        val sealed = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(listKey, "AES"), GCMParameterSpec(128, iv)) }.doFinal(list)
        // The blob carries the IV ahead of the sealed bytes, Base64-encoded, under the list key's
        // id.
        server.call("PUT", "v1/favorites", annAuth, """{"keyId":"${FavoriteKeyRepo.keyIdOf(listKey)}","blob":"${Base64.encodeBytes(iv + sealed)}"}""")
        val chat = open("+200", "show me").also { opened += it }.get()
        val input = composer(chat)!!

        input.favoriteViewModel.dispatch(FavoriteContract.Intent.OpenFavorites)
        idleUntil { input.favoriteViewModel.state.value.favorites.size == 1 }
        // The pick-and-send coroutine runs in the fragment's view lifecycle scope, so it ends with
        // that view.
        input.viewLifecycleOwner.lifecycleScope.launch { FavoritePickSendCoroutine(input.favoriteViewModel.state.value.favorites.single(), input)() }

        idleUntil { input.chatViewModel.listState.value.messages.size == 2 }
        val sent = (input.chatViewModel.listState.value.messages.last() as TextChatMessage).attachment!!
        // The stored attachment must equal the original GIF bytes. They are compared as lists
        // because arrays compare by reference.
        assertEquals(gif.readBytes().toList(), File(sent.path!!).readBytes().toList())
    }

    @Test
    fun aListDiffThatLandsAfterTheChatIsClosedIsDropped() {
        signIn()
        val chat = open("+200", "first", "second")
        val page = listPage(chat.get())

        // Handing the fragment a state with only the first message starts a list diff.
        page.handleChatMessageListState(ChatMessageListUIState(page.chatMessageAdapter.currentList.take(1)))
        Thread.sleep(300) // the diff is worked out off the main thread; its result waits on the main looper
        chat.pause().stop().destroy()

        // Runs the diff result that waited on the main looper, now after the page is destroyed.
        // The test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** [who] and Ann made friends on the server: [who] asks, Ann accepts. */
    private fun befriend(ann: String, who: Triple<String, String, IdentityKeyPair>) = listOf(who.second to ann, annAuth to who.first).forEach { (auth, uid) ->
        server.call("PUT", "v1/friend/ask", auth, """{"uid":"$uid","sourceType":"","source":"","action":"request"}""")
    }

    @Test
    fun aGroupsBubblesAndQuoteNameItsSendersAsContactsAndARenameShowsWhileTheChatIsOpen() {
        val ann = signIn()
        // Each account is a triple of number, auth and identity key pair.
        val (bob, cal) = listOf("Bob", "Cal").map { server.account(it) }
        listOf(bob, cal).forEach { befriend(ann, it) }
        val home = home()
        // Bob creates the group, with Ann and Cal's number as members.
        val gid = server.group(bob.second, "Crew", ann, cal.first)
        server.postToGroup(bob, gid, ann, "Bob in group")
        server.postToGroup(cal, gid, ann, "Cal in group")
        // Both messages and both contacts must be stored, so the bubbles have names to resolve.
        idleUntil { wcdb.message.getAllObjects(DBMessageModel.roomId.eq(gid)).size == 2 && wcdb.contactor.getAllObjects(DBContactorModel.id.`in`(bob.first, cal.first)).size == 2 }
        val chat = openFromHome(home, "Crew")
        // Rows are keyed by bubble text, so the checks do not depend on row order.
        fun bubbles() = rows(chat, 2).children.associateBy { it.findViewById<TextView>(R.id.textView).text.toString() }
        fun senders() = bubbles().mapValues { it.value.findViewById<TextView>(R.id.tv_sender_name).text.toString() }

        idleUntil { frame(); senders() == mapOf("Bob in group" to "Bob", "Cal in group" to "Cal") }
        bubbles().getValue("Bob in group").findViewById<View>(R.id.contentContainer).swipeBy(300f)
        idleUntil { frame(); composer(chat)!!.binding.author.text.toString() == "Bob" } // the quote waits out 300 ms of the clock after the swipe

        // Cal renames himself; the friendship made anew stores the directory's new name.
        server.call("PUT", "v1/profile", cal.second, """{"name":"Calvin"}""")
        // The friendship is deleted and then made again on the next line.
        server.call("DELETE", "v1/friend/$ann", cal.second)
        befriend(ann, cal)
        idleUntil { frame(); senders()["Cal in group"] == "Calvin" }
    }

    @Test
    fun aSenderNeverStoredHereIsNamedByTheFormattedIdOnBubbleQuoteAndSheet() {
        val ann = signIn()
        val (bob, eve) = listOf("Bob", "Eve").map { server.account(it) }
        val gid = server.group(bob.second, "Crew", ann, eve.first)
        val said = System.currentTimeMillis()
        // Mode 1 makes Eve's text confidential, so its row shows a cover that opens the sheet.
        server.postToGroup(eve, gid, ann, "Eve said", said) { it.mode = 1 }
        // Bob's text quotes Eve's by her timestamp and number.
        server.postToGroup(bob, gid, ann, "Bob quotes", said + 1) { it.quote = Quote(said, eve.first, "Eve said", null) }
        // Eve's account is deleted before home starts, so this device never fetches her profile.
        server.call("DELETE", "v1/accounts", eve.second) // gone before this device fetches her, so never stored here
        val home = home()
        idleUntil { wcdb.message.getAllObjects(DBMessageModel.roomId.eq(gid)).size == 2 }
        val chat = openFromHome(home, "Crew")
        // Eve's row is at position 0 and Bob's at position 1, following the timestamps said and
        // said + 1.
        val (eveRow, bobRow) = rows(chat, 2).let { list -> (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView } }
        // Without a stored contact, each of the bubble, the quote and the sheet falls back to this
        // formatted id.
        val eveName = formatBase58Id(eve.first)

        assertEquals(eveName, eveRow.findViewById<TextView>(R.id.tv_sender_name).text.toString())
        // The quote reads as the sender's name, a colon, then the quoted text.
        assertEquals("$eveName: Eve said", bobRow.findViewById<TextView>(R.id.quoteText).text.toString())
        eveRow.findViewById<View>(R.id.v_cover).touch()
        val sheet = { listPage(chat).childFragmentManager.findFragmentByTag(ChatMessageListFragment.ConfidentialTextBottomSheetFragment.TAG)?.view }
        idleUntil { sheet() != null }
        assertEquals(eveName, sheet()!!.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun aGroupsConfidentialTextViewedAndClosedTellsItsSenderAloneByAConfidentialReceiptNamingTheGroup() {
        val ann = signIn()
        val (bob, cal) = listOf("Bob", "Cal").map { server.account(it) }
        val gid = server.group(bob.second, "Crew", ann, cal.first)
        val said = System.currentTimeMillis()
        server.postToGroup(bob, gid, ann, "the code is 4711", said) { it.mode = 1 }
        server.postToGroup(bob, gid, ann, "the door is 12", said + 1) { it.mode = 1 } // left unopened
        val home = home()
        // Online, so the receipt can be sent once the text is closed.
        goOnline()
        idleUntil { wcdb.message.getAllObjects(DBMessageModel.roomId.eq(gid)).size == 2 }
        val chat = openFromHome(home, "Crew")

        // Row 0 is the earlier text, "the code is 4711".
        rows(chat, 2).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.v_cover).touch()
        val sheet = { listPage(chat).childFragmentManager.findFragmentByTag(ChatMessageListFragment.ConfidentialTextBottomSheetFragment.TAG) as? DialogFragment }
        idleUntil { sheet()?.view?.findViewById<TextView>(R.id.textView)?.text.toString() == "the code is 4711" }
        // A touch 20 px below the top of the dialog's window, centred horizontally, lands outside
        // the sheet.
        sheet()!!.dialog!!.window!!.decorView.let { it.touchAt(it.width / 2f, 20f) } // above the sheet
        idleUntil { sheet() == null }

        val annKey = globalServices.userManager.getUserData()!!.aciIdentityPublicKey!!
        // Collects the confidential-mode receipts the server holds queued for Bob and Ann, read
        // with Ann's key.
        val confidential = { server.queuedFrom(bob, ann, annKey).mapNotNull { it.receiptMessage }.filter { it.mode == SignalServiceProtos.Mode.CONFIDENTIAL } }
        idleUntil { confidential().isNotEmpty() }
        val receipt = confidential().single()
        // Only the opened text's timestamp is present. The unopened one at said + 1 is absent.
        assertEquals(listOf(said), receipt.timestamps)
        assertEquals(gid, receipt.readPosition?.groupId)
        // Cal, the other member, gets nothing.
        assertEquals(emptyList<SignalServiceProtos.Content>(), server.queuedFrom(cal, ann, annKey))
    }

    @Test
    fun theToBottomButtonScrollsToTheLastMessage() {
        val (page, _) = crewChat(40)
        val list = page.binding.recyclerViewMessage
        // With 40 lines, position 39 is the newest.
        val newestShown = { (list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == 39 }
        idleUntil { frame(); list.adapter?.itemCount == 40 && newestShown() }

        // Scrolling to the oldest line takes the newest out of view and shows the card.
        list.smoothScrollToPosition(0)
        idleUntil { frame(); !newestShown() && page.binding.cvToBottom.isShown }
        page.binding.cvToBottom.touch()
        // After the touch, the card must be gone by its own visibility, not just hidden because a
        // parent is hidden.
        idleUntil { frame(); newestShown() && !page.binding.cvToBottom.isVisible }
    }

    @Test
    fun aChatOpensOnItsNewestPageAndAFingerDrawnDownPrependsTheOlderPages() {
        val (page, start) = crewChat(60)
        val list = page.binding.recyclerViewMessage
        fun shown() = page.chatViewModel.listState.value.messages.map { it.timeStamp - start }
        // The page opens with 50 of the 60 lines: offsets 10 through 59.
        idleUntil { frame(); list.adapter?.itemCount == 50 }
        assertEquals((10L until 60).toList(), shown())

        // Each try is a downward drag from the list's centre. ACTION_DOWN is followed by 10 moves,
        // each 60 px lower and 16 ms later, then ACTION_UP 600 px down at 400 ms. The drag repeats
        // for up to 30 seconds until all 60 lines are listed.
        idleUntil(30_000) {
            val (x, y) = list.centreOnWindow()
            val t = SystemClock.uptimeMillis()
            (0..10).forEach { i -> MotionEvent.obtain(t, t + i * 16L, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y + 60f * i, 0).also { list.rootView.dispatchTouchEvent(it) }.recycle() }
            MotionEvent.obtain(t, t + 400L, MotionEvent.ACTION_UP, x, y + 600f, 0).also { list.rootView.dispatchTouchEvent(it) }.recycle()
            frame()
            list.adapter?.itemCount == 60
        }
        // The older page is prepended, so offsets 0 through 59 are listed in order.
        assertEquals((0L until 60).toList(), shown())
    }

    private companion object {
        /**
         * The bytes written as wave.gif and later compared with the sent attachment. They are
         * written as ints because Kotlin has no Byte literal above 0x7f.
         */
        val ONE_PIXEL_GIF = intArrayOf(
            0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 0x01, 0x00, 0x01, 0x00, 0x80, 0x00, 0x00, 0xff, 0xff, 0xff, 0x00, 0x00, 0x00, 0x21, 0xf9, 0x04,
            0x01, 0x00, 0x00, 0x00, 0x00, 0x2c, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x01, 0x00, 0x00, 0x02, 0x02, 0x44, 0x01, 0x00, 0x3b,
        ).map { it.toByte() }.toByteArray()
    }
}
