package com.jalnoria.android.chat.invite

import com.google.gson.Gson
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.signal.DeviceRepository
import com.jalnoria.android.base.utils.Base64
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/** A one-time code the server gives for adding a device to the account. */
data class ProvisioningCode(val verificationCode: String? = null)

/** What a new device needs to join this account, sealed for the key it showed. */
data class ProvisionMessage(
    val number: String,
    val provisioningCode: String,
    val identityKeyPublic: String,
    val identityKeyPrivate: String,
)

/** A sealed message left at the server for the device that shows [ProvisioningBody] destination. */
data class ProvisioningBody(val body: String)

@Auth(style = AuthStyle.BASIC)
interface ProvisioningService {
    @GET("v1/devices/provisioning/code")
    suspend fun provisioningCode(): BaseResponse<ProvisioningCode>

    @PUT("v1/provisioning/{destination}")
    suspend fun sendProvisioningMessage(@Path("destination") destination: String, @Body body: ProvisioningBody): BaseResponse<Any>
}

/** Links a new device (one that showed an ephemeral id and public key, e.g. as a QR code) to this account. */
class LinkDeviceUtils @Inject constructor(
    private val encryptionDataManager: EncryptionDataManager,
    private val deviceRepository: DeviceRepository,
) {
    /**
     * Asks the server for a one-time device code and leaves the account, that code and the
     * identity key pair at the server for [ephemeralId], sealed for [publicKey] (Base64). Fails
     * with the server's reason when it refuses either step.
     */
    suspend fun linkDevice(ephemeralId: String, publicKey: String): Result<Unit> = try {
        val service = globalServices.httpClient.getService(ProvisioningService::class.java)
        val code = service.provisioningCode().let { it.data?.verificationCode ?: error(it.reason ?: "status ${it.status}") }
        val identity = encryptionDataManager.aciIdentityKey
        val message = ProvisionMessage(
            globalServices.myId, code,
            Base64.encodeBytes(identity.publicKey.serialize()), Base64.encodeBytes(identity.privateKey.serialize()),
        )
        val sealed = encryptionDataManager.encrypt(Gson().toJson(message).toByteArray(), mapOf(ephemeralId to publicKey))
        val response = service.sendProvisioningMessage(ephemeralId, ProvisioningBody(Gson().toJson(sealed)))
        if (response.isSuccess) Result.success(Unit) else Result.failure(IllegalStateException(response.reason ?: "status ${response.status}"))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
