package com.jalnoria.android.push

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.GlobalHiltEntryPoint
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Push through FCM: gets this device's token when Google Play services and Firebase are there, and
 * binds it to the account on the chat server. The result is shared by every instance; on
 * [FcmInitResult.PlayServicesUnavailable] or [FcmInitResult.Failure] the app keeps its own message
 * service over the websocket instead.
 */
class PushUtil(private val context: Context) {

    val fcmInitResult: StateFlow<FcmInitResult> get() = result.asStateFlow()

    /** Gets a token and binds it; a second call while one is running or done changes nothing. */
    suspend fun initFcm(): FcmInitResult = withContext(Dispatchers.IO) {
        val now = result.value
        if (now is FcmInitResult.Loading || now is FcmInitResult.Success) return@withContext now
        result.value = FcmInitResult.Loading
        val code = runCatching { GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) }
            .getOrDefault(ConnectionResult.SERVICE_MISSING)
        val outcome = if (code != ConnectionResult.SUCCESS) {
            FcmInitResult.PlayServicesUnavailable(code)
        } else {
            runCatching { bind(fetchToken()) }.getOrElse { FcmInitResult.Failure(it.message ?: it.javaClass.simpleName) }
        }
        L.i { "[Push] fcm init result=$outcome" }
        result.value = outcome
        outcome
    }

    /** Binds the token again after the process comes back (the server may have dropped it). */
    suspend fun resyncBind(): ResyncResult = withContext(Dispatchers.IO) {
        val token = (result.value as? FcmInitResult.Success)?.token ?: return@withContext ResyncResult.SKIP
        runCatching { bind(token) }.fold({ if (it is FcmInitResult.Success) ResyncResult.OK else ResyncResult.FAIL }, { ResyncResult.FAIL })
    }

    /** Called by the messaging service when FCM issues a new token. */
    suspend fun onNewToken(token: String): FcmInitResult = withContext(Dispatchers.IO) {
        runCatching { bind(token) }.getOrElse { FcmInitResult.Failure(it.message.orEmpty()) }.also { result.value = it }
    }

    private fun fetchToken(): String {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context) ?: throw IllegalStateException("no Firebase configuration")
        }
        return Tasks.await(FirebaseMessaging.getInstance().token, TOKEN_TIMEOUT_S, TimeUnit.SECONDS)
    }

    private suspend fun bind(token: String): FcmInitResult {
        val client = EntryPointAccessors.fromApplication(context, GlobalHiltEntryPoint::class.java).httpClient
        val response = client.getService(PushBindService::class.java).bind(PushBindRequest(token))
        return if (response.isSuccess) FcmInitResult.Success(token) else FcmInitResult.Failure("bind status=${response.status}")
    }

    companion object {
        private const val TOKEN_TIMEOUT_S = 20L
        private val result = MutableStateFlow<FcmInitResult>(FcmInitResult.Idle)
    }
}
