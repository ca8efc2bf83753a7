package com.jalnoria.android.network

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.network.di.ChativeHttpClientModule
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.http.GET

interface PingService {
    @GET("v1/ping")
    suspend fun ping(): Response<BaseResponse<Any>>
}

/** Keeps the offset between this device's clock and the chat server's, from the server's Date header. */
@Singleton
class ServerTimeSyncer @Inject constructor(
    @ChativeHttpClientModule.Chat private val chatClient: ChativeHttpClient,
) {
    @Volatile private var offsetMs = 0L

    /** Now by the server's clock as of the last [sync]; the device's clock until one succeeded. */
    fun serverTimeMillis(): Long = System.currentTimeMillis() + offsetMs

    /** Asks the server for its time; true when the offset was updated. */
    suspend fun sync(): Boolean = withContext(Dispatchers.IO) {
        try {
            val sentAt = System.currentTimeMillis()
            val response = chatClient.getService(PingService::class.java).ping()
            val receivedAt = System.currentTimeMillis()
            val serverDate = response.headers().getDate("Date")?.time ?: return@withContext false
            // The server stamped its Date about half way through the round trip, to the second.
            offsetMs = serverDate - (sentAt + receivedAt) / 2
            L.i { "[ServerTime] offset=${offsetMs}ms" }
            true
        } catch (e: Exception) {
            L.w { "[ServerTime] sync failed: ${e.message}" }
            false
        }
    }
}
