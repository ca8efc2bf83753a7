/*
 * Retrofit service made over the chat client; every call is a suspend function whose answer is the
 * BaseResponse envelope, and its status tells success from a server error code. Paths are relative
 * to the client's base URL, except putFavorites, which takes a whole URL. Only fetchAuthToken
 * carries its own Auth annotation, with EXPLICIT style, and takes the Authorization header as a
 * parameter.
 */
package com.jalnoria.android.network

import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.requests.ConversationSetRequestBody
import com.jalnoria.android.network.requests.ContactsRequestBody
import com.jalnoria.android.network.requests.GetConversationSetRequestBody
import com.jalnoria.android.network.requests.GetConversationShareRequestBody
import com.jalnoria.android.network.requests.GetConversationShareResponse
import com.jalnoria.android.network.requests.ProfileRequestBody
import com.jalnoria.android.network.requests.SetPriorConversationRequestBody
import com.jalnoria.android.network.responses.AuthTokenResponse
import com.jalnoria.android.network.responses.ContactsResponse
import com.jalnoria.android.network.responses.ConversationSetResponseBody
import com.jalnoria.android.network.responses.FavoritesPutRequest
import com.jalnoria.android.network.responses.FavoritesResponse
import com.jalnoria.android.network.responses.GetConversationSetResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/** The chat server's account, directory and conversation endpoints; the permanent credential signs them. */
@Auth(style = AuthStyle.BASIC)
interface HttpService {

    /** Trades the permanent credential, passed as is, for a short-lived JWT. */
    @Auth(style = AuthStyle.EXPLICIT)
    @POST("v1/auth/token")
    suspend fun fetchAuthToken(@Header("Authorization") baseAuth: String): BaseResponse<AuthTokenResponse>

    /**
     * Data is typed as Any, so no field of the answer's data is mapped to a model.
     */
    @PUT("v1/devices/activate")
    suspend fun activateDevice(): BaseResponse<Any>

    @PUT("v1/profile")
    suspend fun fetchSetProfile(@Body body: ProfileRequestBody): BaseResponse<Any>

    /**
     * The found contacts come back in data as ContactsResponse.
     */
    @POST("v1/directory/contacts")
    suspend fun fetchContactors(@Body contactsRequestBody: ContactsRequestBody): BaseResponse<ContactsResponse>

    @POST("v1/conversation/set")
    suspend fun fetchConversationSet(@Body body: ConversationSetRequestBody): BaseResponse<ConversationSetResponseBody>

    @POST("v1/conversation/get")
    suspend fun fetchGetConversationSet(@Body body: GetConversationSetRequestBody): BaseResponse<GetConversationSetResponseBody>

    /**
     * Data is nullable here, so a successful answer may still carry no share config.
     */
    @POST("v1/conversation/share")
    suspend fun fetchShareConversationConfig(@Body body: GetConversationShareRequestBody): BaseResponse<GetConversationShareResponse?>

    /**
     * Sends no body: the request carries only the path and whatever headers the client adds.
     */
    @DELETE("v1/accounts")
    suspend fun fetchDeleteAccount(): BaseResponse<Any>

    @POST("v1/accounts/logout")
    suspend fun fetchLogout(): BaseResponse<Any>

    /** The favorites URL comes from the file server setting, so it is passed whole. */
    @PUT
    suspend fun putFavorites(@Url url: String, @Body body: FavoritesPutRequest): BaseResponse<FavoritesResponse>

    /**
     * Declares no Auth of its own, so it carries the interface's BASIC style.
     */
    @POST("v1/conversation/prior")
    suspend fun setPriorConversation(@Body body: SetPriorConversationRequestBody): BaseResponse<Any>
}
