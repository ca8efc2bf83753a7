/*
 * Wraps the chat server's group endpoints. GroupService declares each route as a Retrofit suspend
 * call under basic auth. GroupRepo looks that service up from the chat client and forwards its
 * arguments to it, building the request bodies where it is given plain values. Most methods hand
 * back the server's BaseResponse envelope unchanged and leave status checks to the caller.
 * queryGroupProfile alone turns the envelope, or any thrown failure, into an ApiResult.
 */
package com.jalnoria.android.network.group

import android.content.Context
import com.jalnoria.android.base.utils.ApiResult
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The chat server's group endpoints. */
@Auth(style = AuthStyle.BASIC)
interface GroupService {
    @POST("v1/groups")
    suspend fun createGroup(@Body body: CreateGroupReq): BaseResponse<CreateGroupResp>

    @GET("v1/groups")
    suspend fun getGroups(): BaseResponse<GetGroupsResp>

    @GET("v1/groups/{gid}")
    suspend fun getGroupInfo(@Path("gid") gid: String): BaseResponse<GetGroupInfoResp>

    @PUT("v1/groups/{gid}")
    suspend fun changeGroupSettings(@Path("gid") gid: String, @Body body: ChangeGroupSettingsReq): BaseResponse<Any>

    @DELETE("v1/groups/{gid}")
    suspend fun deleteGroup(@Path("gid") gid: String): BaseResponse<Any>

    /**
     * Adding members answers with the same shape as creating a group, so the caller can read from
     * strangers which accounts were not added.
     */
    @PUT("v1/groups/{gid}/members")
    suspend fun addMembers(@Path("gid") gid: String, @Body body: AddOrRemoveMembersReq): BaseResponse<CreateGroupResp>

    @HTTP(method = "DELETE", path = "v1/groups/{gid}/members", hasBody = true)
    suspend fun removeMembers(@Path("gid") gid: String, @Body body: AddOrRemoveMembersReq): BaseResponse<CreateGroupResp>

    /**
     * changeMemberRole and changeSelfSettings share this path; only the body type, a role or
     * notification settings, tells the server which change is meant.
     */
    @PUT("v1/groups/{gid}/members/{uid}")
    suspend fun changeMemberRole(@Path("gid") gid: String, @Path("uid") uid: String, @Body body: ChangeRolepReq): BaseResponse<Any>

    @PUT("v1/groups/{gid}/members/{uid}")
    suspend fun changeSelfSettings(@Path("gid") gid: String, @Path("uid") uid: String, @Body body: ChangeSelfSettingsInGroupReq): BaseResponse<Any>

    @PUT("v1/groups/{gid}/encrypted")
    suspend fun upgradeToEncrypted(@Path("gid") gid: String, @Body body: UpgradeGroupToEncryptedReq): BaseResponse<GetGroupInfoResp>

    @PUT("v1/groups/{gid}/encrypted/reset")
    suspend fun resetCrypto(@Path("gid") gid: String, @Body body: ResetGroupCryptoReq): BaseResponse<GetGroupInfoResp>
}

/** Group calls to the chat server; each answers the server's envelope as it came. */
class GroupRepo(private val context: Context, private val chatClient: ChativeHttpClient) {
    /**
     * This is a getter, not a stored field: the service is fetched from chatClient on every
     * access.
     */
    private val service: GroupService get() = chatClient.getService(GroupService::class.java)

    /**
     * The avatar defaults to null, and the member ids are sent as given.
     */
    suspend fun createGroup(name: String, members: List<String>, avatar: String? = null) = service.createGroup(CreateGroupReq(name, members, avatar))

    suspend fun getGroups() = service.getGroups()

    suspend fun getGroupInfo(gid: String) = service.getGroupInfo(gid)

    /** The group's profile, or the server's refusal, or the failure that kept it from answering. */
    suspend fun queryGroupProfile(gid: String): ApiResult<GetGroupInfoResp> = try {
        val response = service.getGroupInfo(gid)
        val data = response.data
        // A success status with no data still yields an Error carrying the server's status and
        // reason.
        if (response.isSuccess && data != null) ApiResult.Success(data) else ApiResult.Error(response.status, response.reason)
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        // -1 marks a failure that left no server status, such as any exception thrown by the call;
        // the exception's message becomes the reason.
        ApiResult.Error(-1, e.message)
    }

    suspend fun changeGroupSettings(gid: String, req: ChangeGroupSettingsReq) = service.changeGroupSettings(gid, req)

    suspend fun deleteGroup(gid: String) = service.deleteGroup(gid)

    /**
     * Leaving reuses the member-removal route with the caller's own request body; the repo adds no
     * user id itself.
     */
    suspend fun leaveGroup(gid: String, req: AddOrRemoveMembersReq) = service.removeMembers(gid, req)

    /**
     * The ids are copied into a MutableList because the request type requires one; bindings stay
     * null here, and addMembersWithBindings is the variant that sends them.
     */
    suspend fun addMembers(gid: String, ids: List<String>) = service.addMembers(gid, AddOrRemoveMembersReq(ids.toMutableList()))

    /** Adds members to a group; an encrypted group sends each new member's signed binding along. */
    suspend fun addMembersWithBindings(gid: String, ids: List<String>, bindings: Map<String, String>?) =
        service.addMembers(gid, AddOrRemoveMembersReq(ids.toMutableList(), bindings))

    suspend fun removeMembers(gid: String, ids: List<String>) = service.removeMembers(gid, AddOrRemoveMembersReq(ids.toMutableList()))

    suspend fun changeMemberRole(gid: String, uid: String, req: ChangeRolepReq) = service.changeMemberRole(gid, uid, req)

    /**
     * myId fills the uid path segment, so this changes the caller's own membership entry.
     */
    suspend fun changeSelfSettings(gid: String, myId: String, req: ChangeSelfSettingsInGroupReq) = service.changeSelfSettings(gid, myId, req)

    suspend fun upgradeToEncrypted(gid: String, req: UpgradeGroupToEncryptedReq) = service.upgradeToEncrypted(gid, req)

    suspend fun resetCrypto(gid: String, req: ResetGroupCryptoReq) = service.resetCrypto(gid, req)
}
