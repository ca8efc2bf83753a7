/*
 * Builds the app-wide call services of one device by hand. Each dependency goes into
 * CallSessionDeps and then into the generated session and view-model factories, with HTTP, proxy
 * and config access replaced by lambdas that throw. FakeCallToChat plays the chat side: it serves
 * a fixed contact map and records critical alerts, call messages and their recipients for tests to
 * inspect. The main looper is idled after each session start and after each peerJoins, so posted
 * work has run before a test checks state.
 */
package com.jalnoria.android.call.session

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.call.LCallToChatController
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.LCallViewModelFactory
import com.jalnoria.android.call.LCallViewModelFactory_Impl
import com.jalnoria.android.call.LCallViewModel_Factory
import com.jalnoria.android.call.core.CallTlsProvider
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.manager.CallFeedbackManager
import com.jalnoria.android.call.manager.CallRingtoneManager
import com.jalnoria.android.call.manager.CallRingtoneSource
import com.jalnoria.android.call.manager.CallStatisticsLogManager
import com.jalnoria.android.call.manager.CallTimeoutManager
import com.jalnoria.android.call.manager.CallVibrationManager
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.service.OngoingCallServiceController
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.network.MemoryStore
import com.jalnoria.android.network.MemoryUserManager
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import com.jalnoria.android.network.proxy.ProxyHttpConnectionRegistry
import com.jalnoria.server.call.CallRoomService
import dagger.Lazy
import dagger.internal.InstanceFactory
import io.livekit.android.room.LiveKit
import io.livekit.android.room.Room
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.GroupModel
import org.robolectric.Shadows.shadowOf

/** An interface the calls under test never use. */
inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("unused: ${m.name}") } as T

/** The chat side as the call feature sees it: contacts by id, the app in the foreground. */
class FakeCallToChat(private val app: Application, private val contacts: Map<String, String>) : LCallToChatController {
    /**
     * Tests set onJoin to decide what joinCall returns; left unset, any join throws.
     */
    var onJoin: (com.jalnoria.android.base.call.CallData) -> Boolean = { error("not used") }
    /**
     * Holds one ContactorModel per map entry, with id as the key and name as the value.
     */
    override val contactsUpdateListener = kotlinx.coroutines.flow.MutableStateFlow(contacts.map { (id, n) -> ContactorModel().apply { this.id = id; name = n } })
    override val groupsUpdateListener = MutableSharedFlow<GroupModel>()
    override suspend fun joinCall(context: Context, callData: com.jalnoria.android.base.call.CallData) = onJoin(callData)
    /**
     * Returns null for an id not in the map.
     */
    override suspend fun getContactor(id: String) = contacts[id]?.let { n -> ContactorModel().apply { this.id = id; name = n } }
    /**
     * Sorts by name only.
     */
    override fun contactorListSortedByPinyin(list: List<ContactorModel>) = list.sortedBy { it.name }
    override fun isAppForegrounded() = true
    val criticalAlerts = mutableListOf<Pair<String, String?>>()
    /**
     * Records each alert as conversation id and room id, and returns the result of add.
     */
    override suspend fun sendCriticalAlert(conversationId: String, roomId: String?) = criticalAlerts.add(conversationId to roomId)
    val callMessages = mutableListOf<Pair<com.jalnoria.android.base.call.CallData, com.jalnoria.android.base.call.CallActionType?>>()
    /** Whom each call message went to alone (null: its conversation's members). */
    val sentTo = mutableListOf<String?>()
    /**
     * callMessages and sentTo grow together, so index i in each refers to the same message.
     */
    override suspend fun sendCallMessage(callData: com.jalnoria.android.base.call.CallData, action: com.jalnoria.android.base.call.CallActionType?, to: String?) =
        callMessages.add(callData to action).also { sentTo += to }
    /**
     * Failure is reported only through the return value, true when the start returned a component
     * name. onFailed is never called.
     */
    override fun startForegroundService(context: Context, intent: Intent, onFailed: () -> Unit) = app.startForegroundService(intent) != null
}

/** The app-wide call services of one device, as the Dagger component builds them, and its user [me]. */
class CallRig(val me: String = "alice", contacts: Map<String, String> = mapOf("alice" to "Alice", "bob" to "Bob")) {

    /**
     * Also stores the application in the base utils top-level property before the services below
     * are built.
     */
    val app: Application = RuntimeEnvironment.getApplication().also { com.jalnoria.android.base.utils.application = it }
    private val users = MemoryUserManager()
    val ogsm = OnGoingCallStateManager()
    val callData = CallDataManager()
    val chat = FakeCallToChat(app, contacts)
    /**
     * Any use of the call-server HTTP client throws, so a path that reaches it fails the test.
     */
    private val noHttp = Lazy<com.jalnoria.android.network.ChativeHttpClient> { error("no call server http here") }
    val ongoingService = OngoingCallServiceController(app, chat)
    /**
     * The messaging gate is published as Open at construction.
     */
    val gate = MessagingGate().apply { publish(com.jalnoria.android.base.migration.pause.MessagingPauseState.Open) }
    /**
     * Arguments are positional. The two unused() slots are proxies that throw, with the method
     * name, on any call.
     */
    val deps = CallSessionDeps(
        app, chat, unused(), ogsm, callData, CallVibrationManager(app), CallRingtoneManager(CallRingtoneSource(app)),
        ContactorCacheManager({ chat }, app), CallFeedbackManager(noHttp, MemoryStore(androidx.datastore.preferences.core.emptyPreferences()), users),
        CallStatisticsLogManager(ogsm, noHttp), CallTimeoutManager(noHttp), CallTlsProvider(app), noHttp, users,
        ProxyConfigProvider(users, { error("no configs") }, { error("no socket") }, ProxyHttpConnectionRegistry()), unused(), ongoingService, gate,
    )
    /**
     * Delegates to the real components factory except selfId, which returns me.
     */
    private val components = DefaultCallSessionComponentsFactory(deps).let { real ->
        object : CallSessionComponentsFactory by real {
            override fun selfId() = me
        }
    }
    /**
     * Uses Main and Unconfined, the same pair given to commands below.
     */
    private val sessionFactory = CallSession_Factory.create(
        InstanceFactory.create(deps), InstanceFactory.create(CallSessionDispatchers(Dispatchers.Main, Dispatchers.Unconfined)), InstanceFactory.create(components),
    )
    /**
     * The holder keeps the session it starts, and start() below records each opened session in
     * opened.
     */
    val holder = CallSessionHolder(CallSession_Factory_Impl.createFactoryProvider(sessionFactory).get())
    val opened = mutableListOf<CallSession>()
    val incomingState = com.jalnoria.android.call.state.InComingCallStateManager()
    val commands = com.jalnoria.android.call.session.command.CallSessionCommands(holder, CallSessionDispatchers(Dispatchers.Main, Dispatchers.Unconfined))

    /**
     * Passes a callback that appends to opened, then idles the main looper. The !! throws if the
     * holder returns null for these params.
     */
    fun start(params: CallSessionParams): CallSession = holder.start(params) { opened += it }!!.also { idle() }

    /**
     * Built on first use, with a UrlManager whose config, speed-test and proxy lambdas throw.
     */
    val viewModelFactory: LCallViewModelFactory by lazy {
        val urls = UrlManager(EnvironmentHelper(), { error("no configs") }, { error("no speed test") }, { error("no proxy") })
        val factory = LCallViewModel_Factory.create(InstanceFactory.create(app), InstanceFactory.create(users), InstanceFactory.create(urls), InstanceFactory.create(ogsm))
        LCallViewModelFactory_Impl.createFactoryProvider(factory).get()
    }

    /**
     * Each call creates a new view model bound to the given session.
     */
    fun viewModel(session: CallSession): LCallViewModel = viewModelFactory.create(session)
}

/** Another device in the same room: a LiveKit room joined with the call server's grant. */
fun peerJoins(roomId: String, uid: String): Room = LiveKit.create(RuntimeEnvironment.getApplication()).also { room ->
    val grant = CallRoomService.join(roomId, uid, uid)!!
    // Connects with the URL and token from CallRoomService.join for this room and uid. The !!
    // throws if no grant is returned.
    runBlocking { room.connect(grant.serviceUrl, grant.token) }
    idle()
}

/**
 * Runs the tasks queued on Robolectric's main looper that are due now.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()
