/*
 * Holds one ended call's identifiers in the preferences store until the next screen reads them,
 * and posts the user's rating to the call server.
 */
package com.jalnoria.android.call.manager

import androidx.datastore.core.DataStore
import com.jalnoria.android.base.call.CallFeedbackRequestBody
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.network.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.call.data.FeedbackCallInfo
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/** Keeps the call that just ended until the next screen asks for its quality feedback. */
@Singleton
class CallFeedbackManager @Inject constructor(
    private val callHttpClient: Lazy<ChativeHttpClient>,
    private val appStateStore: DataStore<Preferences>,
    @Suppress("unused") private val userManager: UserManager,
) {
    suspend fun saveCallFeedbackInfo(info: FeedbackCallInfo) {
        // Stores four fields joined by newlines, replacing any earlier entry.
        appStateStore.edit { it[KEY] = listOf(info.userIdentity, info.userSid, info.roomId, info.roomSid).joinToString("\n") }
    }

    suspend fun getAndClearCallFeedbackInfo(): FeedbackCallInfo? {
        val stored = appStateStore.data.first()[KEY] ?: return null
        // The key is cleared before parsing, so the info is read once and a malformed entry is
        // also discarded.
        appStateStore.edit { it.remove(KEY) }
        val parts = stored.split("\n")
        // A field that held a newline breaks the count of four, so the result is null.
        return if (parts.size == 4) FeedbackCallInfo(parts[0], parts[1], parts[2], parts[3]) else null
    }

    /** Sends a rating of the last call to the call server; false when it was not taken. */
    suspend fun submitCallFeedback(body: CallFeedbackRequestBody): Boolean = try {
        // The result is the response's isSuccess; thrown errors are caught and give false.
        callHttpClient.get().getService(FeedbackService::class.java).submit(body).isSuccess
    } catch (e: Exception) {
        L.w { "[Call] feedback for room=${body.roomId} not sent: ${e.message}" }
        false
    }

    /**
     * The JWT auth style is applied by the call http client to this service.
     */
    @Auth(style = AuthStyle.JWT)
    private interface FeedbackService {
        @POST("v1/call/feedback")
        suspend fun submit(@Body body: CallFeedbackRequestBody): BaseResponse<Any>
    }

    private companion object {
        /**
         * The one key under which the joined string is kept.
         */
        val KEY = stringPreferencesKey("call_feedback_info")
    }
}
