/*
 * Signs an account in on a loopback server, starts the home activity or a single page, then acts
 * through the server's API as another account or through the UI. Each test then waits until the
 * local database or a list shows the result. ann and bea are triples from server.account: the
 * account id, its auth header and its identity key pair. The key pair is used to store keys at
 * sign-in and to encrypt a message as bea.
 */
package com.jalnoria.android.chat.contacts

import android.graphics.Bitmap
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.jalnoria.android.pages
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.contactsall.ContactsAllFragment
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailActivity
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailDestination
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.group.GroupManagementDestination
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.group.group
import com.jalnoria.android.chat.group.started
import com.jalnoria.android.chat.invite.InviteUtils
import com.jalnoria.android.chat.invite.ScanActivity
import com.jalnoria.android.chat.ui.ChatSelectBottomSheetFragment
import com.jalnoria.android.chat.util.NewMessageEncryptor
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.tap
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessageList
import com.jalnoria.device.camera.ScanCamera
import jalnoria.android.messageserialization.For
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.wcdb
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * Friends and groups that the server stand-in holds reach this device, through the app's own component: its
 * notices over the socket, a new install's first home, the contact page's friend request, the management page
 * and the QR scanner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class FriendsAndGroupsSyncTest {
    /**
     * Both accounts are registered when the test instance is made, before any test body runs.
     */
    private val server = loopbackServer()
    private val app = RuntimeEnvironment.getApplication()
    private val ann = server.account("Ann")
    private val bea = server.account("Bea")

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    /** Signed in as Ann (with [auth], her first device's unless told), her identity keys stored. */
    private fun signIn(auth: String = ann.second) = globalServices.userManager.update(true) {
        account = ann.first; baseAuth = auth
        // Both identity keys are stored Base64 encoded.
        aciIdentityPublicKey = Base64.encodeBytes(ann.third.publicKey.serialize())
        aciIdentityPrivateKey = Base64.encodeBytes(ann.third.privateKey.serialize())
    }

    /** Ann's home, which joins the server's socket. */
    private fun home(auth: String = ann.second): IndexActivity {
        signIn(auth)
        return Robolectric.buildActivity(IndexActivity::class.java).setup().get()
    }

    /**
     * Calls the friend ask endpoint with from as the auth and to as the uid; action defaults to
     * request, while accept answers a request.
     */
    private fun ask(from: String, to: String, action: String = "request") =
        server.call("PUT", "v1/friend/ask", from, """{"uid":"$to","sourceType":"","source":"","action":"$action"}""")

    /**
     * Looks up a contact row by account id; null when there is none.
     */
    private fun contact(uid: String) = wcdb.contactor.getFirstObject(DBContactorModel.id.eq(uid))

    @Test
    fun aFriendshipTheServerMakesIsStoredAndAnEndedOneIsHeld() {
        // A contact stored already: this is no new install, so only the server's notices bring friends.
        wcdb.contactor.insertObject(ContactorModel().apply { id = "+19990000001"; name = "Carl" })
        home()
        // Ann asks and Bea accepts; Bea is expected as a contact only after both steps.
        ask(ann.second, bea.first)
        ask(bea.second, ann.first, "accept")
        awaitUntil({ "no contact" }) { contact(bea.first)?.name == "Bea" }

        // Bea ends the friendship; Ann's contact row must go and Bea's uid must wait in
        // pendingRemovalContact.
        server.call("DELETE", "v1/friend/${ann.first}", bea.second)
        awaitUntil({ "still a contact" }) { contact(bea.first) == null && wcdb.pendingRemovalContact.getAllObjects().map { it.uid } == listOf(bea.first) }
    }

    @Test
    fun anUnknownSendersMessageNamesItsRoom() {
        home()
        // The sender is built without an identity and then given Bea's key pair from the server
        // account.
        val sender = MemoryAccount(bea.first, withIdentity = false).apply {
            update {
                aciIdentityPublicKey = Base64.encodeBytes(bea.third.publicKey.serialize())
                aciIdentityPrivateKey = Base64.encodeBytes(bea.third.privateKey.serialize())
            }
        }
        val now = System.currentTimeMillis()
        // The content is serialized with the sender's gson and then encrypted.
        val plain = NewSignalServiceMessageSender.gson.toJson(
            SignalServiceProtos.Content(dataMessage = SignalServiceProtos.DataMessage(body = "hi Ann", timestamp = now)),
        ).toByteArray()
        // Sealed for Ann's account with her public key.
        val sealed = NewMessageEncryptor(EncryptionDataManager(sender), Gson())
            .encryptContent(plain, For.Account(ann.first), mapOf(ann.first to Base64.encodeBytes(ann.third.publicKey.serialize())))
        // The envelope carries the sealed bytes in standard Base64 as a ciphertext envelope.
        val envelope = OutgoingPushMessage(SignalServiceProtos.Envelope.CIPHERTEXT, java.util.Base64.getEncoder().encodeToString(sealed), timestamp = now)
        // Sent as Bea to Ann's messages endpoint; the room keyed by Bea's id must take Bea's name,
        // though no contact row for Bea was stored.
        server.call("PUT", "v1/messages/${ann.first}", bea.second, Gson().toJson(OutgoingPushMessageList(ann.first, now, listOf(envelope))))

        awaitUntil({ "room unnamed" }) { wcdb.room.getFirstObject(DBRoomModel.roomId.eq(bea.first))?.roomName == "Bea" }
    }

    @Test
    fun aGroupMadeWithTheAccountIsStoredWithItsChatRow() {
        home()
        // Bea makes the group with Ann as a member while Ann's home is running.
        val gid = server.group(bea.second, "Club", ann.first)
        awaitUntil({ "no group" }) { wcdb.group.getFirstObject(DBGroupModel.gid.eq(gid))?.name == "Club" }
        // A group row alone is not enough: a room row named for the group with a positive last
        // active time must also appear.
        awaitUntil({ "no chat row" }) { wcdb.room.getFirstObject(DBRoomModel.roomId.eq(gid))?.run { roomName == "Club" && lastActiveTime > 0 } == true }
    }

    @Test
    fun aNewInstallsFirstHomeFetchesTheAccountsFriendsAndGroupsAndGivesEachGroupItsChatRow() {
        // Each asks the other, and the group is made, all before the new device exists.
        ask(bea.second, ann.first)
        ask(ann.second, bea.first)
        val gid = server.group(bea.second, "Club", ann.first)
        // The new install is a further device of Ann's, so no notice from before waits for it.
        server.call("POST", "v1/devices", ann.second, """{"password":"tablet-password","name":"tablet"}""")
        // The new device's basic auth uses the account id with a .2 device suffix and the password
        // set above.
        val tablet = "Basic " + java.util.Base64.getEncoder().encodeToString("${ann.first}.2:tablet-password".toByteArray())
        server.call("PUT", "v1/devices/activate", tablet)
        // Home starts signed in with the new device's auth.
        val list = home(tablet).findViewById<RecyclerView>(R.id.recycler_view_recent_message)
        // The group must be stored with status 0 as well as the friend.
        awaitUntil({ "not fetched" }) { contact(bea.first)?.name == "Bea" && wcdb.group.getFirstObject(DBGroupModel.gid.eq(gid))?.status == 0 }
        awaitUntil({ "no chat row" }) { wcdb.room.getFirstObject(DBRoomModel.roomId.eq(gid))?.run { roomName == "Club" && lastActiveTime > 0 } == true }
        // The home list shows the group's row, though it was written while the list started.
        awaitUntil({ "${list.adapter?.itemCount} rows" }) { list.children.any { it.findViewById<TextView>(R.id.textview_label).text.toString() == "Club" } }
    }

    @Test
    fun allContactsShowsAFriendStoredWhileItsPageStartsAgain() {
        val home = home()
        val all = pages(home.supportFragmentManager).filterIsInstance<ContactsAllFragment>().single()
        // The page's view stops and starts again, and Bea is stored before home runs again.
        all.parentFragmentManager.beginTransaction().setMaxLifecycle(all, Lifecycle.State.CREATED).commitNow()
        all.parentFragmentManager.beginTransaction().setMaxLifecycle(all, Lifecycle.State.STARTED).commitNow()
        // Stores Bea through the reconciler, outside the page, and blocks until it returns.
        runBlocking { ContactorUtil.getEntryPoint(app).weakContactReconciler.onFriendsAdded(listOf(bea.first)) }
        val list = all.requireView() as RecyclerView
        // The list must end up with exactly one contact.
        awaitUntil({ "${list.adapter?.itemCount} contacts" }) { list.adapter?.itemCount == 1 }
    }

    @Test
    fun theForwardPickerOffersNoGroupTheAccountLeft() {
        // Ops is active and Gone has STATUS_LEFT; both get a room row, so only the status tells
        // them apart.
        listOf(Triple("g1", "Ops", 0), Triple("g2", "Gone", GroupUtil.STATUS_LEFT)).forEach { (gid, name, status) ->
            wcdb.group.insertObject(GroupModel().apply { this.gid = gid; this.name = name; this.status = status })
            // Group rooms use the group id as room id and room type 1.
            wcdb.room.insertObject(RoomModel().apply { roomId = gid; roomType = 1; roomName = name; lastActiveTime = 5L })
        }
        wcdb.contactor.insertObject(ContactorModel().apply { id = bea.first; name = "Bea" })
        signIn()
        val page = Robolectric.buildActivity(ContactDetailActivity::class.java, ContactDetailDestination(bea.first).shellIntent(app)).setup().get()
        awaitUntil({ page.texts().toString() }) { "Share" in page.texts() }
        page.tap("Share")
        var list: RecyclerView? = null
        awaitUntil({ "no picker" }) { list = page.supportFragmentManager.findFragmentByTag(ChatSelectBottomSheetFragment.TAG)?.view?.findViewById(R.id.recyclerview_recent_chats); (list?.adapter?.itemCount ?: 0) > 0 }
        // Measuring and laying out by hand lets the RecyclerView bind its rows, so childCount
        // counts them.
        list!!.measure(0, 0)
        list!!.layout(0, 0, 1000, 1000)
        // The picker lists Ops and then Bea; the group with STATUS_LEFT is missing.
        assertEquals(listOf("Ops", "Bea"), (0 until list!!.childCount).map { list!!.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() })
    }

    @Test
    fun addingSomeoneWhoAskedFirstStoresThemAsAContactAtOnce() {
        // Bea asks first; Ann then adds Bea from her detail page.
        ask(bea.second, ann.first)
        signIn()
        val page = Robolectric.buildActivity(ContactDetailActivity::class.java, ContactDetailDestination(bea.first).shellIntent(app)).setup().get()
        awaitUntil({ page.texts().toString() }) { page.getString(R.string.contact_add_contacts) in page.texts() }
        page.tap(page.getString(R.string.contact_add_contacts))
        // Bea must be stored as a contact without waiting for a further answer.
        awaitUntil({ "no contact" }) { contact(bea.first)?.name == "Bea" }
    }

    @Test
    fun theManagementPageShowsTheCriticalAlertTheServerKeeps() {
        signIn()
        // Ann makes the group and turns criticalAlert on through the server; the page must read
        // the switch's state back from it.
        val gid = server.group(ann.second, "Team", bea.first)
        server.call("PUT", "v1/groups/$gid", ann.second, """{"criticalAlert":true}""")
        val page = Robolectric.buildActivity(com.jalnoria.android.chat.group.GroupManagementActivity::class.java, GroupManagementDestination(gid).shellIntent(app)).setup().get()
        val switch = page.findViewById<com.jalnoria.android.base.widget.JalnoriaSwitchView>(R.id.switch_can_critical_alert)
        awaitUntil({ "switch off" }) { switch.isChecked }
    }

    @Test
    fun aScannedInviteCodeOpensTheDetailOfItsAccount() {
        signIn()
        // Renders the invite link for a code as a 240 by 240 QR bitmap, black where the matrix is
        // set and white elsewhere.
        fun frame(code: String) = QRCodeWriter().encode(InviteUtils().inviteLink(server.url, code), BarcodeFormat.QR_CODE, 240, 240).let { matrix ->
            Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply {
                for (x in 0 until 240) for (y in 0 until 240) setPixel(x, y, if (matrix[x, y]) 0xFF000000.toInt() else -1)
            }
        }
        // The reader finds no code in the clean frame of about 1 random link in 250 (a camera's next frame differs): Bea takes a new code until its frame reads.
        val frame = generateSequence { server.call("PUT", "v1/invitation/code", bea.second, """{"regenerate":true}""").getAsJsonObject("data")["inviteCode"].asString }
            .take(5).map(::frame).first { ScanActivity.decodeQr(it) != null }
        // frame comes from at most five fresh codes; first() throws if none of their frames
        // decodes.
        val scanner = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // The frame is handed to the scanner as a camera frame.
        ScanCamera.feed(frame)
        var detail: android.content.Intent? = null
        awaitUntil({ "not opened" }) { detail = scanner.started(ContactDetailActivity::class.java); detail != null }
        // The detail page must open for Bea's account.
        assertEquals(bea.first, detail!!.getStringExtra(ContactDetailActivity.EXTRA_ID))
    }
}
