/*
 * Declares the Retrofit endpoints for the directory profile and the Android upgrade check. The
 * interface-level @Auth with AuthStyle.JWT covers every method. Reading and updating the profile
 * share one path and one response type, and differ only by GET versus PUT with a body.
 */
package com.jalnoria.android.setting.service

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.setting.data.CheckUpdateResponse
import com.jalnoria.android.setting.data.GetProfileResponse
import com.jalnoria.android.setting.data.SetStatusRequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

@Auth(style = AuthStyle.JWT)
interface SettingService {

    @GET("v3/directory/profile")
    suspend fun getProfile(): BaseResponse<GetProfileResponse>

    @PUT("v3/directory/profile")
    suspend fun setProfile(
        @Body body: SetStatusRequestBody
    ): BaseResponse<GetProfileResponse>

    /**
     * Version and channel are sent as query parameters, not in a body.
     */
    @GET("v3/upgrade/android/check")
    suspend fun checkUpdate(
        @Query("version") version: String,
        @Query("channel") channel: String
    ): BaseResponse<CheckUpdateResponse>
}
