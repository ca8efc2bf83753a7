package com.jalnoria.android.chat.fileshare

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.di.ChativeHttpClientModule
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming

/** Asks whether a file with this hash is already stored, so a forward or resend need not upload it again. */
data class FileExistReq(val token: String, val fileHash: String, val recipientIds: List<String>)

/** [exists]: stored already; then [authorizeId] grants the recipients access and [cipherHash] is its digest. */
data class FileExistResp(
    val exists: Boolean = false,
    val url: String? = null,
    val cipherHash: String? = null,
    val authorizeId: Long = 0L,
)

/** The file-share server's endpoints. */
@Auth(style = AuthStyle.BASIC)
interface FileShareService {
    @POST("v1/file/isExists")
    fun isExist(@Body body: FileExistReq): Call<BaseResponse<FileExistResp>>

    /** The stored (encrypted) bytes of an attachment. */
    @Streaming
    @GET("v1/attachments/{id}")
    fun download(@Path("id") id: String): Call<ResponseBody>
}

/** The file-share server, reached through its own client. */
class FileShareRepo @Inject constructor() {
    @Inject
    @ChativeHttpClientModule.FileShare
    lateinit var fileShareClient: ChativeHttpClient

    fun isExist(req: FileExistReq): Call<BaseResponse<FileExistResp>> =
        fileShareClient.getService(FileShareService::class.java).isExist(req)

    fun download(id: String): Call<ResponseBody> = fileShareClient.getService(FileShareService::class.java).download(id)
}
