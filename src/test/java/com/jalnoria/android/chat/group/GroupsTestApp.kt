package com.jalnoria.android.chat.group

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptedContent
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.util.NewMessageEncryptor
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessageList
import jalnoria.android.messageserialization.For
import org.whispersystems.signalservice.internal.push.SignalServiceProtos
import com.jalnoria.android.call.session.unused
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.crypto.IdentityKeyUtil
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.chat.focus.invalid.FocusLeaveNotice
import com.jalnoria.server.ChatServer
import com.jalnoria.server.HttpRequest
import org.signal.libsignal.protocol.IdentityKeyPair
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.GlobalHiltEntryPoint
import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.MemoryUserManager
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.group.GroupRepo
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import jalnoria.android.messageserialization.MessageStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.jalnoria.app.database.DiDatabaseEntryPoint
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.wcdb
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Test application whose singleton component holds the database, the chat client a test points at its loopback
 * server, the signed-in account and the focus repository, so that what the group, contact and focus code reaches
 * through entry points (`wcdb`, ContactorUtil, FocusLeaveNotice, `globalServices`) is what the test set up.
 */
class GroupsTestApp : Application(), GeneratedComponentManager<Any> {
    lateinit var chatClient: ChativeHttpClient
    var users: UserManager = MemoryUserManager()
    lateinit var focusRepository: GroupFocusRepository

    private val component by lazy {
        val database = WCDB(this, CoroutineScope(Dispatchers.Unconfined))
        object : GeneratedComponent, DiDatabaseEntryPoint, ContactorUtil.EntryPoint, GlobalHiltEntryPoint,
            FocusLeaveNotice.RepositoryEntryPoint {
            override fun getWcdb(): WCDB = database
            override fun groupFocusRepository(): GroupFocusRepository = focusRepository
            override val httpClient: ChativeHttpClient get() = chatClient
            override fun fileClient(): ChativeHttpClient = error("unused")
            override val weakContactReconciler get() = error("unused")
            override val myId get() = users.getUserData()?.account.orEmpty()
            override val userManager get() = users
            override val gson get() = com.google.gson.Gson()
            override val logoutManager get() = error("unused")
            override val environmentHelper get() = error("unused")
            override val notificationUtil get() = error("unused")
            override val globalConfigsManager get() = error("unused")
            override val activityProvider get() = error("unused")
        }
    }

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    override fun generatedComponent(): Any = component
}

/** A loopback server rig that the app's component reaches: its chat client and its signed-in account. */
fun groupsRig(): NetworkRig = NetworkRig().also { rig ->
    (RuntimeEnvironment.getApplication() as GroupsTestApp).apply { chatClient = rig.chat; users = rig.users }
}

/** GroupUtil as the component makes it, over the app's database and [repo]'s server; it reads no message here. */
fun groupUtil(repo: GroupRepo, users: UserManager) =
    GroupUtil(repo, unused<MessageStore>(), wcdb, users, GroupCryptoRepo(), GroupMemberWriter())

/** One request to the server stand-in as a client with the credential [auth] would make it; its JSON answer. */
fun ChatServer.call(method: String, path: String, auth: String?, body: String = ""): JsonObject =
    JsonParser.parseString(String(store.handle(
        HttpRequest(method, path, emptyMap(), auth?.let { mapOf("authorization" to it) }.orEmpty(), body.toByteArray()),
    ).body)).asJsonObject

/** Registers an account with a published identity key; returns its number, credential and key pair. */
fun ChatServer.account(name: String): Triple<String, String, IdentityKeyPair> {
    val number = call("POST", "v1/accounts/register", null, """{"name":"$name","password":"$name-password"}""").getAsJsonObject("data")["number"].asString
    val auth = "Basic " + java.util.Base64.getEncoder().encodeToString("$number:$name-password".toByteArray())
    val keys = IdentityKeyUtil.generateIdentityKeyPair()
    call("PUT", "v1/keys/identity", auth, """{"identityKey":"${Base64.encodeBytes(keys.publicKey.serialize())}"}""")
    return Triple(number, auth, keys)
}

/** [name]'s account on this server, signed in on this device with its identity keys. */
fun ChatServer.signedIn(name: String): Triple<String, String, IdentityKeyPair> = account(name).also { (number, auth, keys) ->
    globalServices.userManager.update {
        account = number; baseAuth = auth
        aciIdentityPublicKey = Base64.encodeBytes(keys.publicKey.serialize()); aciIdentityPrivateKey = Base64.encodeBytes(keys.privateKey.serialize())
    }
}

/** A group that the holder of [ownerAuth] makes on the server with [members]; its gid. */
fun ChatServer.group(ownerAuth: String, name: String, vararg members: String): String =
    call("POST", "v1/groups", ownerAuth, """{"name":"$name","members":[${members.joinToString(",") { "\"$it\"" }}]}""")
        .getAsJsonObject("data")["gid"].asString

/** [sender] seals [text] for [to] alone (the signed-in account, with its stored identity key) and posts it to the group [gid]; [edit] adds a quote or mentions. */
fun ChatServer.postToGroup(sender: Triple<String, String, IdentityKeyPair>, gid: String, to: String, text: String, now: Long = System.currentTimeMillis(), edit: (SignalServiceProtos.DataMessage) -> Unit = {}) =
    putSealed(sender, For.Group(gid), to, globalServices.userManager.getUserData()!!.aciIdentityPublicKey!!,
        SignalServiceProtos.Content(dataMessage = SignalServiceProtos.DataMessage(body = text, timestamp = now).also(edit)), now)

/** [content] sealed by [sender] in [forWhat] for [to], whose identity public key is [toKey], and put on this server. */
fun ChatServer.putSealed(sender: Triple<String, String, IdentityKeyPair>, forWhat: For, to: String, toKey: String, content: SignalServiceProtos.Content, now: Long) {
    val sealed = NewMessageEncryptor(EncryptionDataManager(keysOf(sender)), Gson())
        .encryptContent(NewSignalServiceMessageSender.gson.toJson(content).toByteArray(), forWhat, mapOf(to to toKey))
    val envelope = OutgoingPushMessage(SignalServiceProtos.Envelope.CIPHERTEXT, java.util.Base64.getEncoder().encodeToString(sealed), timestamp = now)
    call("PUT", "v1/messages/${forWhat.id}", sender.second, Gson().toJson(OutgoingPushMessageList(forWhat.id, now, listOf(envelope))))
}

private fun keysOf(account: Triple<String, String, IdentityKeyPair>) = MemoryAccount(account.first, withIdentity = false).apply {
    update { aciIdentityPublicKey = Base64.encodeBytes(account.third.publicKey.serialize()); aciIdentityPrivateKey = Base64.encodeBytes(account.third.privateKey.serialize()) }
}

/** The contents queued on this server for [who] from [from], whose identity public key is [fromKey], opened with [who]'s key. */
fun ChatServer.queuedFrom(who: Triple<String, String, IdentityKeyPair>, from: String, fromKey: String): List<SignalServiceProtos.Content> =
    call("GET", "v1/messages", who.second).getAsJsonObject("data").getAsJsonArray("messages").map { it.asJsonObject }
        .filter { it["source"].asString == from }.map { envelope ->
            val sealed = Gson().fromJson(String(java.util.Base64.getDecoder().decode(envelope["content"].asString)), EncryptedContent::class.java)
            NewSignalServiceMessageSender.gson.fromJson(String(EncryptionDataManager(keysOf(who)).decrypt(sealed, fromKey)), SignalServiceProtos.Content::class.java)
        }

/** The first activity of [type] this one has started since last asked (others it started are passed over); null if none. */
fun android.app.Activity.started(type: Class<*>): android.content.Intent? =
    generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.component?.className == type.name }

/**
 * Ends what the apps of earlier tests in this JVM left running in the process-wide app scope: their focus pin
 * coordinators answer every room-table change and would revoke a pin this test's coordinator applies. This app's own
 * start work runs there too: its messaging gate loads first, as cut off while loading it would refuse every push.
 */
fun endEarlierAppWork() {
    (RuntimeEnvironment.getApplication() as? com.jalnoria.android.app.TempTalkApplication)?.migrationMessagePause
        ?.let { pause -> com.jalnoria.android.idleUntil { pause.state != com.jalnoria.android.base.migration.pause.MessagingPauseState.Loading } }
    com.jalnoria.android.base.utils.appScope.coroutineContext[kotlinx.coroutines.Job]!!.children.forEach { it.cancel() }
}

/** This view scrolled into its page's scroll view, as a finger scrolls to a row before tapping it. */
fun android.view.View.scrolledIntoView(): android.view.View = apply {
    requestRectangleOnScreen(android.graphics.Rect(0, 0, width, height), true)
    shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** A tap at ([x], [y]) px of this view's place on its window, sent through the window's root as [touch] sends it. */
fun android.view.View.touchAt(x: Float, y: Float) {
    val at = IntArray(2).also { getLocationInWindow(it) }
    val t = android.os.SystemClock.uptimeMillis()
    for ((action, time) in listOf(android.view.MotionEvent.ACTION_DOWN to t, android.view.MotionEvent.ACTION_UP to t + 50)) {
        android.view.MotionEvent.obtain(t, time, action, at[0] + x, at[1] + y, 0).also { rootView.dispatchTouchEvent(it) }.recycle()
    }
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
}
