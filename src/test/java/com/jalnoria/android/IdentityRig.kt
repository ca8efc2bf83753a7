package com.jalnoria.android

import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.di.ChativeHttpClientModule
import dagger.Lazy
import java.io.Closeable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** An account registered on the loopback chat server, held in memory with no identity key yet, as sign-in starts. */
class IdentityRig : Closeable {
    val rig = NetworkRig()
    private val registered = rig.register("Alice", "secret-pass-1")
    val number = registered.first
    val credential = registered.second
    val account = MemoryAccount(number, withIdentity = false, baseAuth = credential)

    /** The app's chat client, signed in as this account. */
    fun chatClient() =
        ChativeHttpClientModule.provideChatClient(rig.context, rig.urlManager, { account.getUserData().baseAuth }, Lazy { rig.tokens }, rig.proxy)

    fun serverKey(): String? = rig.identityKeyOnServer(number, credential)

    override fun close() = rig.close()
}

/** The identity key the server hands out for [number] (asked with [credential]), or null when it holds none. */
fun NetworkRig.identityKeyOnServer(number: String, credential: String): String? {
    val body = """{"uids":["$number"]}""".toRequestBody("application/json".toMediaType())
    val request = Request.Builder().url(server.url + "v1/keys/identity/query").header("Authorization", credential).post(body).build()
    return noHeader.okHttpClient.newCall(request).execute().use { JSONObject(it.body!!.string()) }
        .getJSONObject("data").getJSONArray("keys").optJSONObject(0)?.optString("identityKey")
}
