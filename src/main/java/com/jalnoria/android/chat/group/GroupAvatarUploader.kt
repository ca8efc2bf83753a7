package com.jalnoria.android.chat.group

import android.content.Context
import com.google.gson.Gson
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Where the server stored an uploaded file. */
data class UploadedGroupAvatar(val id: String, val location: String)

@Auth(style = AuthStyle.BASIC)
interface GroupAvatarService {
    @POST("v1/attachments")
    suspend fun upload(@Body body: RequestBody): BaseResponse<UploadedGroupAvatar>
}

/** Uploads a group's avatar picture and gives the avatar record the group stores. */
class GroupAvatarUploader @Inject constructor(
    @ApplicationContext private val context: Context,
    private val httpClient: ChativeHttpClient,
    private val noHeaderClient: ChativeHttpClient,
    private val gson: Gson,
) {
    /** Uploads the picture at [path]; the record is JSON of its attachment id and where it lies. */
    suspend fun uploadAndBuildJson(path: String): String = withContext(Dispatchers.IO) {
        val response = httpClient.getService(GroupAvatarService::class.java).upload(File(path).asRequestBody("image/*".toMediaType()))
        val uploaded = response.data?.takeIf { response.isSuccess } ?: throw NetworkException(response.status, response.reason.orEmpty())
        gson.toJson(mapOf("attachmentId" to uploaded.id, "url" to uploaded.location))
    }
}
