package com.jalnoria.android.chat.group

import android.app.Application
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.chat.crypto.IdentityKeyUtil
import com.jalnoria.server.ChatServer
import com.jalnoria.server.HttpRequest
import org.signal.libsignal.protocol.IdentityKeyPair
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.GlobalHiltEntryPoint
import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.network.ChativeHttpClient
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.jalnoria.app.database.DiDatabaseEntryPoint
import org.jalnoria.app.database.WCDB

/**
 * Test application whose singleton component holds the database and the chat client a test points
 * at its loopback server, so `wcdb` and ContactorUtil reach them as in the running program.
 */
class GroupsTestApp : Application(), GeneratedComponentManager<Any> {
    lateinit var chatClient: ChativeHttpClient
    lateinit var users: UserManager

    private val component by lazy {
        val database = WCDB(this, CoroutineScope(Dispatchers.Unconfined))
        object : GeneratedComponent, DiDatabaseEntryPoint, ContactorUtil.EntryPoint, GlobalHiltEntryPoint {
            override fun getWcdb(): WCDB = database
            override val httpClient: ChativeHttpClient get() = chatClient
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
