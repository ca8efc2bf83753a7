/*
 * Drives group calls end to end under Robolectric: a NetworkRig serves as the chat server,
 * registers three accounts, and each case starts from a group created on that server in signIn.
 * Messages move through a chain of helpers: bobSends seals a Content with Bob's key for Ann and
 * PUTs it; bobRings reads it back and hands it to FcmMessagingService as a push; callMessagesFor
 * reads a member's queue and opens it with that member's key. Every screen goes through open, so
 * tearDown can destroy each one before it stops messaging and closes the rig. joinCall and the
 * alert join buttons reach the call screen through callScreen, which waits for the started
 * LCallActivity intent.
 */
package com.jalnoria.android.call

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.idleUntil
import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.utils.GlobalHiltEntryPoint
import com.jalnoria.android.call.receiver.CallNotificationActionReceiver
import com.jalnoria.android.call.session.idle
import com.jalnoria.android.call.session.peerJoins
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.chat.R as ChatR
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptedContent
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.group.GroupChatContentActivity
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.chat.util.NewMessageEncryptor
import com.jalnoria.android.push.FcmMessagingService
import com.jalnoria.android.push.FcmNormalMessageHandler
import com.jalnoria.android.touch
import com.jalnoria.android.touchText
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessageList
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import com.jalnoria.server.call.CallRoomService
import dagger.hilt.android.EntryPointAccessors
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.GroupMemberContactorModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.wcdb
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * Group calls under the app's own component, signed in as Ann, against the chat server and call-room stand-ins: a
 * group "Ops Team" of Ann, Bob and Carol on the server. Invites, re-joins, the chat list's call bar, the call's names,
 * a remote end and the sealing of a group's call messages; and the name a 1:1 invite carries.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class GroupCallTest {
    /**
     * JUnit builds a new instance for each test method, so every case gets its own rig, accounts
     * and keys, and tearDown closes the rig.
     */
    private val rig = NetworkRig()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Hilt entry point into the app's call components; callDataManager, onGoingCallStateManager
     * and callToChatController are read from it to seed and watch call state without going through
     * a screen.
     */
    private val calls = EntryPointAccessors.fromApplication(app, LCallManager.EntryPoint::class.java)
    /**
     * register returns a pair: first is used as the account id, and second as the auth passed to
     * server requests.
     */
    private val ann = rig.register("Ann", "secret-pass-1")
    private val bob = rig.register("Bob", "secret-pass-2")
    private val carol = rig.register("Carol", "secret-pass-3")
    /**
     * One MemoryAccount per account id; sealing in bobSends and opening in callMessagesFor both
     * look keys up here, so getValue throws for an account left out of this list.
     */
    private val keys = listOf(ann, bob, carol).associate { it.first to MemoryAccount(it.first) }
    /**
     * Holds a value only after signIn has run; storeGroup and the cases that address the group
     * read it.
     */
    private lateinit var gid: String
    /**
     * Holds every controller opened through open, in order; a case that destroys one of these
     * screens itself must remove it from this list first, as the hang-up case does.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun signIn() {
        rig.signInApp(ann, bob, carol, keys = keys)
        // Ann creates the group with her own auth, so members names only Bob and Carol.
        val members = JSONArray(listOf(bob.first, carol.first))
        // The new group's id is read from data.gid in the server's reply.
        gid = server(ann.second, "POST", "v1/groups", JSONObject().put("name", "Ops Team").put("members", members)).getJSONObject("data").getString("gid")
    }

    @After fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        // Resets the paused clock that the alert cases set, so later cases get frames again.
        ShadowChoreographer.setPaused(false)
        stopMessaging()
        rig.close()
    }

    /**
     * The callers read the result as a JSONObject and take its data field.
     */
    private fun server(auth: String, method: String, path: String, body: JSONObject? = null) = rig.request(auth, method, path, body)

    /** The group, its members and its chat as this device stores them once synced. */
    private fun storeGroup() {
        // Only the group row is insert-or-replace; the members and the room use plain inserts.
        wcdb.group.insertOrReplaceObject(GroupModel().apply { gid = this@GroupCallTest.gid; name = "Ops Team"; status = 0 })
        wcdb.groupMemberContactor.insertObjects(listOf(ann, bob, carol).map { m -> GroupMemberContactorModel().apply { gid = this@GroupCallTest.gid; id = m.first } })
        // The room's id is the group id, and that is how the chat list and the group chat find the
        // group's chat. Its lastActiveTime of 5 sorts it below Bob's room, which has 50, in the
        // chat-list case.
        wcdb.room.insertObject(RoomModel().apply { roomId = gid; roomName = "Ops Team"; lastActiveTime = 5L })
    }

    /** The call messages queued on the server for [account], opened with its key as Ann's. */
    private fun callMessagesFor(account: Pair<String, String>): List<SignalServiceProtos.CallMessage> {
        // Reads the whole queue; this helper removes nothing, so a later call sees earlier
        // messages too, which is why the cases compare sizes and take last().
        val queued = server(account.second, "GET", "v1/messages").getJSONObject("data").getJSONArray("messages")
        return (0 until queued.length()).mapNotNull { i ->
            val sealed = Gson().fromJson(String(Base64.decode(queued.getJSONObject(i).getString("content"), Base64.NO_WRAP)), EncryptedContent::class.java)
            // Opened with Ann's public key as the sender's, so this only reads messages that Ann's
            // device sealed.
            val plain = EncryptionDataManager(keys.getValue(account.first)).decrypt(sealed, keys.getValue(ann.first).publicKey)
            // mapNotNull drops any content that has no callMessage, so the list holds call
            // messages only.
            NewSignalServiceMessageSender.gson.fromJson(String(plain), SignalServiceProtos.Content::class.java).callMessage
        }
    }

    /** Runs [block] off the main thread, running the main looper until it is done. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun background(block: suspend () -> Unit) {
        // Dispatchers.IO keeps block off the main thread, so work it waits on that posts to the
        // main looper can run while awaitUntil drives that looper.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        awaitUntil({ "still running" }) { job.isCompleted }
        // await rethrows any exception from block, so a failure inside it fails the case instead
        // of being lost.
        runBlocking { job.await() }
    }

    /**
     * setup() takes the activity through create, start and resume; the controller is kept for
     * tearDown.
     */
    private fun <T : android.app.Activity> open(controller: ActivityController<T>): T = controller.setup().also { screens += it }.get()

    /** The call screen the session opens once it is in its room. */
    private fun callScreen(): LCallActivity {
        // peek leaves the intent queued; the next line takes it with nextStartedActivity and
        // builds the screen from it.
        awaitUntil({ "no call screen" }) { shadowOf(app).peekNextStartedActivity()?.component?.className == LCallActivity::class.java.name }
        return open(Robolectric.buildActivity(LCallActivity::class.java, shadowOf(app).nextStartedActivity))
    }

    /** Bob's device seals [content] in [to] for this account alone and puts it on the server. */
    private fun bobSends(content: SignalServiceProtos.Content, to: For) {
        // Uses the same Gson as the app's sender, so the JSON has the shape the app reads back.
        val plain = NewSignalServiceMessageSender.gson.toJson(content).toByteArray()
        val sealed = NewMessageEncryptor(EncryptionDataManager(keys.getValue(bob.first)), Gson())
            .encryptContent(plain, to, mapOf(ann.first to keys.getValue(ann.first).publicKey))
        val now = System.currentTimeMillis()
        val message = OutgoingPushMessage(SignalServiceProtos.Envelope.CIPHERTEXT, java.util.Base64.getEncoder().encodeToString(sealed), timestamp = now)
        // The path ends in to.id: Ann's account id for a 1:1 send, or the group id for a group
        // send.
        server(bob.second, "PUT", "v1/messages/${to.id}", JSONObject(Gson().toJson(OutgoingPushMessageList(to.id, now, listOf(message)))))
    }

    /** Bob's device sends [call]'s invite to this account alone; a push brings it here. */
    private fun bobRings(call: CallData) {
        // A null action marks an invite, which is how the invite assertions in this class read it.
        bobSends(SignalServiceProtos.Content(callMessage = SignalServiceProtos.CallMessage(call, null)), For.Account(ann.first))
        // Takes the first queued envelope, so Ann's queue is expected to hold only this message.
        val envelope = server(ann.second, "GET", "v1/messages").getJSONObject("data").getJSONArray("messages").getJSONObject(0).toString()
        val service = Robolectric.buildService(FcmMessagingService::class.java).create().get()
        // The envelope goes into the push's data under KEY_ENVELOPE, the key the push handler
        // reads.
        background { service.onMessageReceived(RemoteMessage(Bundle().apply { putString(FcmNormalMessageHandler.KEY_ENVELOPE, envelope) })) }
        // Only peeks, so answer() can still take the ring screen's intent.
        awaitUntil({ "no ring" }) { shadowOf(app).peekNextStartedActivity()?.component?.className == LIncomingCallActivity::class.java.name }
    }

    /** Answers the ring shown. */
    private fun answer(): LIncomingCallActivity = open(Robolectric.buildActivity(LIncomingCallActivity::class.java, shadowOf(app).nextStartedActivity))
        .also { touchText("incoming_accept_button") }

    private fun awaitJoinFailedTip() = awaitUntil({ "${ShadowToast.getTextOfLatestToast()}" }) { ShadowToast.getTextOfLatestToast() == "Could not join the call" }

    /** Joins (or starts) [call] as the chat's call button does. */
    private fun joinCall(call: CallData): LCallActivity {
        // joinCall yields false when it refuses, and that fails the case here before any wait for
        // a screen.
        assertTrue(runBlocking { LCallManager.joinCall(app, call) })
        return callScreen()
    }

    @Test
    fun anInviteFromAGroupCallRingsTheInviteeAloneIntoTheGroupsCall() {
        storeGroup()
        // No roomId is given, so the room the session joins is read afterwards from its uiState.
        val session = joinCall(CallData(type = CallType.GROUP.type, conversation = gid, caller = CallData.Caller(ann.first), callName = "Ops Team"))
            .sessionHolder.current.value!!
        val roomId = session.uiState.roomId.value!!
        // Starting the call rang the group.
        awaitUntil({ "no invites" }) { callMessagesFor(bob).size == 1 && callMessagesFor(carol).size == 1 }

        // Invites Carol again, alone, while the call runs.
        background { session.invite(listOf(carol.first)) }
        val invite = callMessagesFor(carol).last()
        // The re-invite carries the running room, the group type and the group as its
        // conversation, with a null action.
        assertEquals(listOf(roomId, CallType.GROUP.type, gid, null), listOf(invite.callData.roomId, invite.callData.type, invite.callData.conversation, invite.action))
        // Bob's queue still holds just the first ring, so he was not rung again.
        assertEquals(1, callMessagesFor(bob).size)
    }

    @Test
    fun aOneOnOneInviteNamesTheCallerNotTheCallee() {
        wcdb.contactor.insertOrReplaceObject(ContactorModel().apply { id = ann.first; name = "Ann" })
        // Both names are stored, so the invite can only show Ann's name if it is built from the
        // caller.
        wcdb.contactor.insertOrReplaceObject(ContactorModel().apply { id = bob.first; name = "Bob" })
        // Started as Bob's contact page starts it: named after Bob.
        joinCall(CallData(type = CallType.ONE_ON_ONE.type, conversation = bob.first, caller = CallData.Caller(ann.first), callName = "Bob"))
        awaitUntil({ "no invite" }) { callMessagesFor(bob).isNotEmpty() }
        val invite = callMessagesFor(bob).first()
        // Seen from Bob's side, the invite's conversation is Ann's id and its callName is "Ann",
        // though the call was started with callName "Bob".
        assertEquals(listOf(null, ann.first, "Ann"), listOf(invite.action, invite.callData.conversation, invite.callData.callName))
    }

    @Test
    fun answeringARingWhoseRoomEndedTellsTheUserTheCallCouldNotBeJoined() {
        storeGroup()
        // Bob starts the room on the call server, and the ring points at that room.
        val roomId = CallRoomService.start(CallType.GROUP.type, gid, bob.first).roomId
        bobRings(CallData(roomId, CallType.GROUP.type, gid, CallData.Caller(bob.first), "Ops Team", System.currentTimeMillis()))
        // The last member leaves while this device still rings.
        CallRoomService.leave(roomId, bob.first)
        val ring = answer()
        awaitJoinFailedTip()
        // The ring screen closes along with the failure tip.
        assertTrue(ring.isFinishing)
    }

    @Test
    fun joiningACallWhoseRoomEndedFailsInsteadOfStartingANewRoom() {
        storeGroup()
        val ended = CallRoomService.start(CallType.GROUP.type, gid, bob.first).roomId
        CallRoomService.leave(ended, bob.first)
        // The room is ended before its call data is listed, so the chat shows a call whose room no
        // longer exists.
        calls.callDataManager.addCallData(CallData(ended, CallType.GROUP.type, gid, CallData.Caller(bob.first), "Ops Team", System.currentTimeMillis()))
        val chat = open(Robolectric.buildActivity(GroupChatContentActivity::class.java, GroupChatContentActivity.intent(app, gid)))
        val states = mutableListOf<OnGoingCallStateManager.State>()
        // An Unconfined collector records every emitted state, so a brief in-call state that ends
        // quickly is still caught; the scope is cancelled once the tip shows.
        val watch = MainScope().also { scope -> scope.launch(Dispatchers.Unconfined) { calls.onGoingCallStateManager.state.collect { states += it } } }

        // Waits until the button is shown and has a width, because touch needs a laid-out view.
        awaitUntil({ "no banner" }) { chat.findViewById<View>(ChatR.id.button_join_call)?.let { it.isShown && it.width > 0 } == true }
        chat.findViewById<View>(ChatR.id.button_join_call).touch()
        // The session starts for the ended room, fails to join it, tells so and ends.
        awaitUntil({ "$states" }) { states.any { it.isInCalling } && !calls.onGoingCallStateManager.isInCalling }
        awaitJoinFailedTip()
        watch.cancel()
        // Every recorded room id is the ended room, so no new room was started.
        assertEquals(setOf(ended), states.mapNotNull { it.roomId }.toSet())
        // No call screen was queued.
        assertTrue(shadowOf(app).peekNextStartedActivity()?.component?.className != LCallActivity::class.java.name)
    }

    @Test
    fun theChatListShowsARunningGroupCallOnTopWithItsTimeKeptWhenThisDeviceJoins() {
        storeGroup()
        // Bob's 1:1 room was active more recently, at 50 against 5, so only the running call can
        // lift the group to the top.
        wcdb.room.insertObject(RoomModel().apply { roomId = bob.first; roomName = "Bob"; lastActiveTime = 50L })
        // Started 65 s back, the bar reads 01:05 or a few seconds more; startsWith("01:0") allows
        // up to 01:09.
        val started = System.currentTimeMillis() - 65_000
        val listed = CallData(CallRoomService.start(CallType.GROUP.type, gid, bob.first).roomId, CallType.GROUP.type, gid, CallData.Caller(bob.first), "Ops Team", started)
        calls.callDataManager.addCallData(listed)
        val home = open(Robolectric.buildActivity(IndexActivity::class.java))
        val list = home.findViewById<RecyclerView>(ChatR.id.recycler_view_recent_message)
        // Measures and lays the list out each time before it looks up a row, so view holders exist
        // for the positions asked for.
        fun row(position: Int): View {
            list.measure(0, 0)
            list.layout(0, 0, 1080, list.measuredHeight)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        // Two rows: the group and Bob.
        awaitUntil({ "${list.adapter?.itemCount} rows" }) { list.adapter?.itemCount == 2 }

        assertEquals("Ops Team", row(0).findViewById<TextView>(ChatR.id.textview_label).text.toString())
        val bar = row(0).findViewById<TextView>(ChatR.id.call_bar_duration)
        assertTrue(bar.isShown)
        assertTrue("${bar.text}", bar.text.startsWith("01:0"))
        // Bob's chat has no call, so its bar is GONE.
        assertEquals(View.GONE, row(1).findViewById<View>(ChatR.id.call_bar_duration).visibility)

        // The copy keeps the listed room and its start time.
        joinCall(listed.copy())
        // Lets the bar's timer tick and the list redraw after the join.
        idle(); Thread.sleep(200); idle()
        val joined = row(0).findViewById<TextView>(ChatR.id.call_bar_duration).text
        // After the join the bar still counts from the listed start, reading 01:0x, not restarting
        // near 00:00.
        assertTrue("$joined", joined.startsWith("01:0"))
    }

    @Test
    fun theGroupChatsJoinBannerNamesTheGroupsCall() {
        storeGroup()
        // callName is null, so the banner must take the name from the stored group.
        calls.callDataManager.addCallData(CallData("RM_ops", CallType.GROUP.type, gid, CallData.Caller(bob.first), null, System.currentTimeMillis()))
        val chat = open(Robolectric.buildActivity(GroupChatContentActivity::class.java, GroupChatContentActivity.intent(app, gid)))
        awaitUntil({ "${chat.findViewById<TextView>(ChatR.id.call_status_text)?.text}" }) {
            chat.findViewById<TextView>(ChatR.id.call_status_text)?.text?.toString() == "Ops Team"
        }
    }

    /** Bob's critical alert for the group's call in [roomId] arrives and its screen shows, named after the group. */
    private fun alertScreen(roomId: String): CriticalAlertActivity {
        // Its police-light bar animates without end: frames come only as the test runs the clock.
        ShadowChoreographer.setPaused(true)
        // Cast to MessageNotificationUtil so notifyMessage can be called directly, as an incoming
        // message would reach it.
        val notifications = EntryPointAccessors.fromApplication(app, GlobalHiltEntryPoint::class.java).notificationUtil as MessageNotificationUtil
        val now = System.currentTimeMillis()
        // Bob's alert into the group: its body is the room id and criticalAlertType is 1.
        val alert = TextMessage("m1", For.Account(bob.first), For.Group(gid), now, now, now, 0, 0, 0L, 0L, 0, roomId, criticalAlertType = 1)
        background { notifications.notifyMessage(alert, null, "", "Bob", roomId) }
        awaitUntil({ "no alert" }) { shadowOf(app).peekNextStartedActivity()?.component?.className == CriticalAlertActivity::class.java.name }
        val screen = open(Robolectric.buildActivity(CriticalAlertActivity::class.java, shadowOf(app).nextStartedActivity))
        // Passes only once the screen names the group.
        awaitUntil({ "${screen.texts()}" }) { "Ops Team" in screen.texts() }
        return screen
    }

    @Test
    fun aCriticalAlertOfAGroupNotStoredHereShowsItsNameAndJoinsItsCallUnderIt() {
        // No storeGroup here, so the alert screen must get the group's name from the server.
        val screen = alertScreen(CallRoomService.start(CallType.GROUP.type, gid, bob.first).roomId)
        touchText("critical_alert_join_btn")
        val call = callScreen()
        // The call screen takes the group's name as well.
        awaitUntil({ "${call.texts()}" }) { "Ops Team" in call.texts() }
    }

    @Test
    fun aGroupsAlertWaitingWhenTheAppStartsBeforeTheGroupIsStoredIsTitledByTheGroupNotItsSender() {
        // Bob is a friend stored here already (so home runs no first sync of groups); the group is not stored.
        wcdb.contactor.insertOrReplaceObject(ContactorModel().apply { id = bob.first; name = "Bob" })
        val roomId = CallRoomService.start(CallType.GROUP.type, gid, bob.first).roomId
        // Sealed into the group by Bob and left on the server for the app to fetch once it runs.
        bobSends(SignalServiceProtos.Content(dataMessage = SignalServiceProtos.DataMessage(body = roomId, timestamp = System.currentTimeMillis(), criticalAlertType = 1)), For.Group(gid))
        // The alert screen's light bar animates without end: frames come only as the test runs the clock.
        ShadowChoreographer.setPaused(true)
        // Waits until the migration pause reports Open, so the app takes in queued messages.
        idleUntil { (app as TempTalkApplication).migrationMessagePause.state == MessagingPauseState.Open }
        open(Robolectric.buildActivity(IndexActivity::class.java))
        var alert: android.content.Intent? = null
        // Takes started intents one by one until the alert's and keeps that one; the other screens
        // home opens are dropped.
        awaitUntil({ "no alert" }) { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == CriticalAlertActivity::class.java.name }?.also { alert = it } != null }
        val screen = open(Robolectric.buildActivity(CriticalAlertActivity::class.java, alert))
        awaitUntil({ "${screen.texts()}" }) { "Ops Team" in screen.texts() }
    }

    @Test
    fun joiningFromACriticalAlertWhoseRoomEndedTellsTheUserTheCallCouldNotBeJoined() {
        val roomId = CallRoomService.start(CallType.GROUP.type, gid, bob.first).roomId
        val screen = alertScreen(roomId)
        // The room ends after the alert shows but before Join is touched.
        CallRoomService.leave(roomId, bob.first)
        touchText("critical_alert_join_btn")
        awaitJoinFailedTip()
    }

    @Test
    fun joiningFromACriticalAlertWhileAnotherCallRunsTellsTheUserAndLeavesThatCallOn() {
        // A 1:1 call with Carol is running before the alert arrives.
        val running = joinCall(CallData(type = CallType.ONE_ON_ONE.type, conversation = carol.first, caller = CallData.Caller(ann.first), callName = "Carol"))
        val session = running.sessionHolder.current.value!!
        alertScreen(CallRoomService.start(CallType.GROUP.type, gid, bob.first).roomId)
        touchText("critical_alert_join_btn")
        awaitJoinFailedTip()
        // The same session object is still current, so joining from the alert did not replace it.
        assertSame(session, running.sessionHolder.current.value)
        assertTrue(calls.onGoingCallStateManager.isInCalling && !running.isFinishing)
    }

    @Test
    fun aCallEndedByTheOtherSideLeavesTheRoomThatGoesOn() {
        storeGroup()
        val roomId = CallRoomService.start(CallType.GROUP.type, gid, bob.first).roomId
        // Carol joins as well, so after Ann joins the room holds three members.
        peerJoins(roomId, carol.first)
        val screen = joinCall(CallData(roomId, CallType.GROUP.type, gid, CallData.Caller(bob.first), "Ops Team"))
        assertEquals(setOf(bob.first, carol.first, ann.first), CallRoomService.room(roomId)!!.members)

        // Hangs up through the notification receiver's session commands for this room, the same
        // path a remote hang-up takes.
        EntryPointAccessors.fromApplication(app, CallNotificationActionReceiver.ReceiverEntryPoint::class.java).callSessionCommands()
            .onRemoteControl(CallActionType.HANGUP, roomId)
        // The screen tells that the call was hung up, and closes once that is read.
        awaitUntil({ "no tip" }) { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss()
        awaitUntil({ "still on the call screen" }) { screen.isFinishing }
        // Removed from screens before it is destroyed, so tearDown does not destroy it a second
        // time.
        screens.removeAt(screens.lastIndex).pause().stop().destroy()
        awaitUntil({ "still in the call" }) { !calls.onGoingCallStateManager.isInCalling }
        // Only Ann left; Bob and Carol stay, so the room goes on.
        assertEquals(setOf(bob.first, carol.first), CallRoomService.room(roomId)!!.members)
    }

    @Test
    fun aGroupsCallMessageIsSealedForItsMembersWhenTheGroupIsNotStoredYet() {
        // No storeGroup here: the group exists only on the server when CALLEND is sent for room
        // RM_ops.
        background { calls.callToChatController.sendCallMessage(CallData("RM_ops", CallType.GROUP.type, gid, CallData.Caller(ann.first)), CallActionType.CALLEND) }
        assertEquals(listOf(CallActionType.CALLEND), callMessagesFor(bob).map { it.action })
        // Carol's message carries the group as its conversation, so it was sealed for her as a
        // member.
        assertEquals(listOf(gid), callMessagesFor(carol).map { it.callData.conversation })
    }
}
