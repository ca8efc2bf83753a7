/*
 * Builds the app's network objects against a ChatServer started for each rig, with user data and
 * config storage kept in memory. The proxy provider and UrlManager need the configs manager and
 * the speed-test coordinator, which are built later from those same objects. That cycle is broken
 * with Lazy lambdas that read the nullable fields, filled by also() once each object exists. A
 * lambda read before then throws a NullPointerException. Besides the wiring, the rig offers raw
 * HTTP helpers to register accounts, sign in, send requests and add devices. close() stops the
 * server.
 */
package com.jalnoria.android.network

import android.content.Context
import androidx.datastore.core.DataStore
import com.google.gson.Gson
import com.jalnoria.android.base.storage.SecureConfigStore
import com.jalnoria.android.base.storage.schema.GlobalConfigData
import com.jalnoria.android.base.user.UserData
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.network.auth.AuthTokenManager
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import com.jalnoria.android.network.proxy.ProxyHttpConnectionRegistry
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator
import com.jalnoria.android.network.speedtest.DomainSpeedTester
import com.jalnoria.android.network.speedtest.SpeedTestModule
import com.jalnoria.server.ChatServer
import dagger.Lazy
import java.io.Closeable
import java.util.Base64
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

/** The network graph wired as the app's component wires it, pointed at a loopback chat server. */
class NetworkRig(mirrors: List<String> = emptyList()) : Closeable {
    /**
     * Each rig starts its own server at construction; close() below stops it.
     */
    val server = ChatServer(port = 0, mirrors = mirrors).start()
    val context: Context = RuntimeEnvironment.getApplication()
    val environment = EnvironmentHelper("development", "official")
    val users = MemoryUserManager()
    /**
     * The proxy's Reconnectable stub only increments this counter.
     */
    val reconnects = AtomicInteger()

    /**
     * Both fields start null and are set by the also() calls further down; the Lazy lambdas above
     * them read these.
     */
    private var configs: GlobalConfigsManager? = null
    private var speedTest: DomainSpeedTestCoordinator? = null

    /**
     * Properties initialise in declaration order, so this block runs after the server starts and
     * before any client is built. The server URL is therefore set first.
     */
    init {
        com.jalnoria.android.base.utils.application = RuntimeEnvironment.getApplication()
        UrlManager.setServerUrl(environment.currentEnvironment, server.url)
    }

    val proxy = ProxyConfigProvider(
        users, Lazy { configs!! },
        Lazy { object : ProxyConfigProvider.Reconnectable { override fun reconnect() { reconnects.incrementAndGet() } } },
        ProxyHttpConnectionRegistry(),
    )
    val urlManager = UrlManager(environment, Lazy { configs!! }, Lazy { speedTest!! }, Lazy { proxy })
    val noHeader = ChativeHttpClientModule.provideNoHeaderClient(context, urlManager, proxy)
    val tokens = AuthTokenManager(ChativeHttpClientModule.provideAuthTokenClient(context, urlManager, proxy), users)
    /**
     * The credential lambda reads baseAuth on every call, so a later signIn or update changes what
     * the next request sends.
     */
    val chat = ChativeHttpClientModule.provideChatClient(context, urlManager, { users.getUserData()?.baseAuth }, Lazy { tokens }, proxy)
    /**
     * The global config store lives in memory, starting from default GlobalConfigData.
     */
    val globalConfigs = GlobalConfigsManager(context, Lazy { noHeader }, environment, users, Lazy { chat }, SecureConfigStore(MemoryStore(GlobalConfigData())), Gson())
        .also { configs = it }
    val coordinator = DomainSpeedTestCoordinator(Lazy { globalConfigs }, DomainSpeedTester(SpeedTestModule.provideSpeedTestClient(context, proxy)), users, Lazy { proxy }, context)
        .also { speedTest = it }

    /** Registers an account on the server; returns its number and permanent credential. */
    fun register(name: String, password: String): Pair<String, String> {
        val body = """{"name":"$name","password":"$password"}""".toRequestBody("application/json".toMediaType())
        // Registration goes through the client that adds no headers, so no account credential is
        // sent.
        val json = noHeader.okHttpClient.newCall(Request.Builder().url(server.url + "v1/accounts/register").post(body).build())
            .execute().use { JSONObject(it.body!!.string()) }
        val number = json.getJSONObject("data").getString("number")
        // The credential is Base64 of "number:password"; for example, number +1 with password p
        // encodes "+1:p".
        return number to "Basic " + Base64.getEncoder().encodeToString("$number:$password".toByteArray())
    }

    /**
     * Clears microToken so no token from an earlier sign-in is kept alongside the new credential.
     */
    fun signIn(credential: String) = users.update { baseAuth = credential; microToken = null }

    /** The server's JSON answer to [method] [path], asked with the credential [auth]. */
    fun request(auth: String, method: String, path: String, body: JSONObject? = null): JSONObject = noHeader.okHttpClient.newCall(
        Request.Builder().url(server.url + path).header("Authorization", auth)
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType())).build(),
    ).execute().use { JSONObject(it.body!!.string()) }

    /** Adds a device to [number]'s account (signed in with [auth]) and activates it; returns the device's credential. */
    fun addDevice(number: String, auth: String, password: String): String {
        // This local helper is like request(), except that the body is required and given as text.
        fun call(path: String, credential: String, method: String, body: String) = noHeader.okHttpClient.newCall(
            Request.Builder().url(server.url + path).header("Authorization", credential)
                .method(method, body.toRequestBody("application/json".toMediaType())).build(),
        ).execute().use { JSONObject(it.body!!.string()) }
        // The new device is created with the account's own credential, and the server's deviceId
        // is read from the data object.
        val device = call("v1/devices", auth, "POST", """{"password":"$password","name":"tablet"}""").getJSONObject("data").getInt("deviceId")
        // The device's user part is "number.deviceId", for example "+1.2" for device 2.
        val deviceAuth = "Basic " + Base64.getEncoder().encodeToString("$number.$device:$password".toByteArray())
        // Activation is made with the new device's own credential, not the account's.
        call("v1/devices/activate", deviceAuth, "PUT", "{}")
        return deviceAuth
    }

    override fun close() = server.close()
}

/**
 * Keeps UserData in a field; the flush flag is ignored.
 */
class MemoryUserManager : UserManager {
    private var data = UserData()
    override fun getUserData(): UserData = data
    /**
     * The block runs on the result of copy(), both as receiver and as argument, and that result
     * then replaces the held data.
     */
    override fun update(flush: Boolean, block: UserData.(UserData) -> Unit) { data = data.copy().also { it.block(it) } }
}

/**
 * An in-memory DataStore: updateData applies the transform to the current value and publishes the
 * result through the state flow.
 */
class MemoryStore<T>(initial: T) : DataStore<T> {
    override val data = MutableStateFlow(initial)
    override suspend fun updateData(transform: suspend (t: T) -> T): T = transform(data.value).also { data.value = it }
}
