/*
 * Wraps the settings HTTP endpoints for reading the profile, changing its search visibility and
 * custom UID, and checking for an app update. The injected client builds the SettingService proxy
 * on first use, so httpClient must be field-injected before any method runs. Each suspend method
 * forwards its arguments unchanged and returns the server's BaseResponse as-is, without checking
 * or caching it.
 */
package com.jalnoria.android.setting.repo

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.setting.data.CheckUpdateResponse
import com.jalnoria.android.setting.data.GetProfileResponse
import com.jalnoria.android.setting.data.SetStatusRequestBody
import com.jalnoria.android.setting.service.SettingService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SettingRepo @Inject constructor() {

    @Inject
    @ChativeHttpClientModule.Default
    lateinit var httpClient: ChativeHttpClient

    /**
     * Built lazily because httpClient is only set after construction; the proxy is then reused for
     * every later call on this instance.
     */
    private val settingService: SettingService by lazy { httpClient.getService(SettingService::class.java) }

    suspend fun getProfile(): BaseResponse<GetProfileResponse> {
        return settingService.getProfile()
    }

    /**
     * Each argument maps onto one SetStatusRequestBody field, and any argument left out stays null
     * there.
     */
    suspend fun setProfile(
        searchByPhone: Int? = null,
        searchByEmail: Int? = null,
        searchByCustomUid: Int? = null,
        customUid: String? = null
    ): BaseResponse<GetProfileResponse> {
        return settingService.setProfile(
            SetStatusRequestBody(
                onlySearchPhone = searchByPhone,
                onlySearchEmail = searchByEmail,
                onlySearchCustomUid = searchByCustomUid,
                customUid = customUid
            )
        )
    }

    suspend fun checkUpdate(version: String, channel: String): BaseResponse<CheckUpdateResponse> {
        return settingService.checkUpdate(
            version,
            channel
        )
    }
}
