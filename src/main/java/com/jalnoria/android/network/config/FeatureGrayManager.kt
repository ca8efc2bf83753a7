package com.jalnoria.android.network.config

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.requests.GrayCheckRequestBody
import com.jalnoria.android.network.responses.GrayConfigData
import retrofit2.http.Body
import retrofit2.http.POST

interface GrayConfigService {
    @Auth(style = AuthStyle.BASIC)
    @POST("v1/gray/check")
    suspend fun checkGray(@Body body: GrayCheckRequestBody): BaseResponse<List<GrayConfigData>>
}

/** Which features the server has rolled out to this account (gray release), as last fetched. */
object FeatureGrayManager {
    @Volatile private var inGray: Map<String, Boolean> = emptyMap()

    /** Fetches the account's gray state of every feature (at sign-in); a refusal throws. */
    suspend fun init() = fetch()

    /** Fetches it again, so a feature rolled out meanwhile applies. */
    suspend fun checkUpdateConfigFromServer() = fetch()

    private suspend fun fetch() {
        val response = globalServices.httpClient.getService(GrayConfigService::class.java).checkGray(GrayCheckRequestBody(null))
        if (!response.isSuccess) throw NetworkException(response.status, response.reason.orEmpty())
        inGray = response.data.orEmpty().associate { it.source to it.isInGray }
        L.i { "[Gray] ${inGray.count { it.value }} of ${inGray.size} features in gray" }
    }
}
