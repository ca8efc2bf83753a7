/*
 * Talks to the signal API's device endpoints. DeviceService declares the routes, and
 * DeviceRepository uses them to check whether a credential is still accepted, to list the
 * account's devices and to unlink one. A successful credential check is kept, with its time, in
 * the volatile verified pair for one minute, so repeated checks of the same credential skip the
 * network; a 401 or 403 from the check clears it. Listing and removal report a 401 to
 * SessionAuthGuard before rethrowing, and turn a non-success envelope into NetworkException.
 */
package com.jalnoria.android.network.signal

import com.jalnoria.android.chat.websocket.SessionAuthGuard
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.websocket.api.push.exceptions.AuthorizationFailedException
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

data class DeviceInfo(val id: Int, val name: String?, val lastSeen: Long?, val created: Long?)

data class DevicesResponse(val devices: List<DeviceInfo>?)

interface DeviceService {
    /**
     * The caller supplies the Authorization value itself; returning Retrofit's Response exposes
     * the HTTP status code alongside the body.
     */
    @Auth(style = AuthStyle.EXPLICIT)
    @GET("v1/devices/auth")
    suspend fun checkAuth(@Header("Authorization") credential: String): Response<BaseResponse<Any>>

    @Auth(style = AuthStyle.BASIC)
    @GET("v1/devices")
    suspend fun getDevices(): BaseResponse<DevicesResponse>

    @Auth(style = AuthStyle.BASIC)
    @DELETE("v1/devices/{id}")
    suspend fun removeDevice(@Path("id") id: Int): BaseResponse<Any>
}

/** The account's devices on the server, and whether a credential is still accepted there. */
@Singleton
class DeviceRepository @Inject constructor(
    @ChativeHttpClientModule.SignalApi private val signalApiClient: ChativeHttpClient,
    private val sessionAuthGuard: Lazy<SessionAuthGuard>,
) {
    private val service get() = signalApiClient.getService(DeviceService::class.java)

    @Volatile private var verified: Pair<String, Long>? = null

    /**
     * Asks the server whether [credential] is accepted. A rejection (401, or 403 for a device that
     * is not active) throws [AuthorizationFailedException]; other failures throw only with
     * [throwException], else answer false. A recent success is reused unless [evictCache].
     * Unless [skipInitDeviceLink], the device list is read after a success.
     */
    suspend fun checkDeviceAuthAs(
        credential: String,
        evictCache: Boolean = false,
        throwException: Boolean = true,
        skipInitDeviceLink: Boolean = true,
    ): Boolean {
        val cached = verified
        // For example, checking the same credential 30000 ms after the last success returns true
        // with no request; at 60000 ms or later, or with evictCache, the server is asked again.
        if (!evictCache && cached != null && cached.first == credential && System.currentTimeMillis() - cached.second < CACHE_MS) return true
        val response = try {
            service.checkAuth(credential)
        } catch (e: NetworkException) {
            // A rejection thrown as NetworkException becomes AuthorizationFailedException whatever
            // throwException says, and the cached success is forgotten.
            if (e.errorCode == 401 || e.errorCode == 403) {
                verified = null
                throw AuthorizationFailedException(e.errorCode, e.message)
            }
            if (throwException) throw e
            return false
        } catch (e: Exception) {
            if (throwException) throw e
            return false
        }
        // The same rejection can also come back as a response instead of an exception, so the HTTP
        // code is checked again here.
        if (response.code() == 401 || response.code() == 403) {
            verified = null
            throw AuthorizationFailedException(response.code(), "device auth rejected")
        }
        val ok = response.isSuccessful && response.body()?.isSuccess == true
        if (!ok) {
            // The envelope's status and reason are preferred; the HTTP code and message are used
            // when there is no body.
            if (throwException) throw NetworkException(response.body()?.status ?: response.code(), response.body()?.reason ?: response.message())
            return false
        }
        verified = credential to System.currentTimeMillis()
        // Reading the devices is best effort: runCatching swallows any failure, so it never
        // changes the answer.
        if (!skipInitDeviceLink) runCatching { getDevices() }
        return true
    }

    suspend fun getDevices(): List<DeviceInfo> {
        val response = try {
            service.getDevices()
        } catch (e: NetworkException) {
            // Only a 401 is reported to the guard; a 403 is simply rethrown.
            if (e.errorCode == 401) sessionAuthGuard.get().onAuthRejected("getDevices")
            throw e
        }
        if (!response.isSuccess) throw NetworkException(response.status, response.reason.orEmpty())
        // A success with no data or no device list yields an empty list.
        return response.data?.devices.orEmpty()
    }

    /** Unlinks device [id] of this account; a refusal throws [NetworkException]. */
    suspend fun removeDevice(id: Int) {
        val response = try {
            service.removeDevice(id)
        } catch (e: NetworkException) {
            if (e.errorCode == 401) sessionAuthGuard.get().onAuthRejected("removeDevice")
            throw e
        }
        if (!response.isSuccess) throw NetworkException(response.status, response.reason.orEmpty())
    }

    private companion object {
        const val CACHE_MS = 60_000L
    }
}
