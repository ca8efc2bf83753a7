/*
 * Turns a voice file into text through the file server's speech2text endpoint. speechToText
 * launches in the caller's scope and runs the blocking HTTP call on the IO dispatcher. It then
 * calls failCallback for any error other than cancellation, otherwise successCallback, back in the
 * caller's context. request posts the raw file with the attachment's content type and a bearer
 * token, and reads the text from the JSON reply.
 */
package com.jalnoria.android.chat.speech2text

import android.content.Context
import com.jalnoria.android.chat.fileshare.FileShareRepo
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.auth.AuthTokenProvider
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.google.gson.JsonParser
import dagger.hilt.android.qualifiers.ApplicationContext
import jalnoria.android.messageserialization.model.Attachment
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/** Sends a voice message's file to the speech service and hands back the text it heard. */
class SpeechToTextManager @Inject constructor(@ApplicationContext private val context: Context) {
    @Inject lateinit var urlManager: UrlManager
    @Inject lateinit var fileShareRepo: FileShareRepo
    @Inject lateinit var authTokenProvider: AuthTokenProvider
    @Inject @ChativeHttpClientModule.Default lateinit var defaultHttpClient: ChativeHttpClient

    fun speechToText(
        scope: CoroutineScope,
        context: Context,
        attachment: Attachment,
        filePath: String,
        successCallback: suspend (String) -> Unit,
        failCallback: suspend (Exception) -> Unit,
    ) {
        scope.launch {
            val text = try {
                withContext(Dispatchers.IO) { request(attachment, File(filePath)) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failCallback(e)
                // Returning here keeps successCallback from running after a failure.
                return@launch
            }
            successCallback(text)
        }
    }

    private suspend fun request(attachment: Attachment, file: File): String {
        val request = Request.Builder()
            .url(urlManager.getFileServerUrl() + "v1/speech2text")
            .header("Authorization", "Bearer " + authTokenProvider.current())
            .post(file.asRequestBody(attachment.contentType.toMediaType()))
            .build()
        // execute blocks the thread, which is why speechToText wraps request in the IO dispatcher;
        // use closes the response on every path, including the throws inside.
        defaultHttpClient.okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("speech2text failed: HTTP ${response.code}")
            val body = JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject
            // A missing or non-zero status is an error, but a status of 0 with no data or no text
            // yields an empty string rather than an error.
            if (body.get("status")?.asInt != 0) throw IOException("speech2text failed: ${body.get("reason")}")
            return body.getAsJsonObject("data")?.get("text")?.asString.orEmpty()
        }
    }
}
