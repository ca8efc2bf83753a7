/*
 * Retrofit service for the Focus state. One GET reads it, three PUTs on v1/focus, v1/focus/options
 * and v1/focus/until change it from a request body, and DELETE ends it. Every call suspends and
 * answers with a FocusResponse wrapped in BaseResponse.
 */
package com.jalnoria.android.chat.focus

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT

@Auth(style = AuthStyle.BASIC)
interface FocusApi {

    @GET("v1/focus")
    suspend fun getFocus(): BaseResponse<FocusResponse>

    @PUT("v1/focus")
    suspend fun openFocus(@Body body: FocusOpenRequest): BaseResponse<FocusResponse>

    @PUT("v1/focus/options")
    suspend fun updateOptions(@Body body: FocusOptionsRequest): BaseResponse<FocusResponse>

    @PUT("v1/focus/until")
    suspend fun changeUntil(@Body body: FocusUntilRequest): BaseResponse<FocusResponse>

    @DELETE("v1/focus")
    suspend fun endFocus(): BaseResponse<FocusResponse>
}
