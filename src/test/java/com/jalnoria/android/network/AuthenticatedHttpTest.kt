/*
 * Calls the loopback server through NetworkRig's chat client. Basic-auth calls must change server
 * state that later calls read back. A JWT service that gets a rejected token must refresh it and
 * retry. A rejection that a refresh cannot cure must come out as a NetworkException with code 401.
 * DirectoryProfileApi is declared with the JWT auth style so that the chat client signs its calls
 * that way.
 */
package com.jalnoria.android.network

import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.requests.ContactsRequestBody
import com.jalnoria.android.network.requests.ConversationSetRequestBody
import com.jalnoria.android.network.requests.GetConversationSetRequestBody
import com.jalnoria.android.network.requests.ProfileRequestBody
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.GET

/** A JWT-signed endpoint of the chat server, as the app's JWT services declare theirs. */
@Auth(style = AuthStyle.JWT)
interface DirectoryProfileApi {
    @GET("v3/directory/profile")
    suspend fun getProfile(): BaseResponse<Map<String, Any?>>
}

@RunWith(RobolectricTestRunner::class)
class AuthenticatedHttpTest {
    private val rig = NetworkRig()

    @After fun tearDown() = rig.close()

    @Test
    fun basicCallsCarryTheAccountCredentialAndReachTheServerState() = runBlocking {
        // register returns the account number and its Basic credential.
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        rig.signIn(annAuth)
        val http = rig.chat.httpService
        // Status 0 is the success answer here, and the profile name set by this call is what the
        // contacts call returns next.
        assertEquals(0, http.fetchSetProfile(ProfileRequestBody(name = "Ann Lee")).status)
        assertEquals("Ann Lee", http.fetchContactors(ContactsRequestBody(listOf(ann))).data!!.contacts!!.single().name)

        // The answer is ignored; the mute status is read back through the next call.
        http.fetchConversationSet(ConversationSetRequestBody(conversation = "+1", mute_status = 1))
        val set = http.fetchGetConversationSet(GetConversationSetRequestBody(listOf("+1"))).data!!.conversations.single()
        assertEquals(1, set.muteStatus)
    }

    @Test
    fun aRejectedJwtIsRefreshedAndTheCallRetriedOnce() = runBlocking {
        val (_, annAuth) = rig.register("Ann", "secret-pass-1")
        val stale = staleToken()
        // The Basic credential is valid, so a refresh can succeed even though the stored token is
        // rejected.
        rig.users.update { baseAuth = annAuth; microToken = stale }

        val profile = rig.chat.getService(DirectoryProfileApi::class.java).getProfile()

        assertEquals(0, profile.status)
        // The refresh replaced the stale token in the user data.
        assertNotEquals(stale, rig.users.getUserData().microToken)
    }

    @Test
    fun aRejectionThatNoRefreshCuresSurfacesAs401() {
        // The Basic credential names an unregistered number, so a refresh cannot get a new token
        // either.
        rig.users.update { baseAuth = "Basic " + Base64.getEncoder().encodeToString("+19999:nope".toByteArray()); microToken = staleToken() }
        val error = assertThrows(NetworkException::class.java) {
            runBlocking { rig.chat.getService(DirectoryProfileApi::class.java).getProfile() }
        }
        assertEquals(401, error.errorCode)
    }

    /** Well formed and far from expiry, so only the server can tell it is no longer good. */
    private fun staleToken(): String {
        // JWT segments use URL-safe Base64 without padding.
        val enc = Base64.getUrlEncoder().withoutPadding()
        // The expiry is an hour from now, in seconds, so the client has no local reason to discard
        // the token.
        val exp = System.currentTimeMillis() / 1000 + 3600
        return enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            enc.encodeToString("""{"sub":"+1","dev":1,"gen":0,"exp":$exp}""".toByteArray()) + ".c2ln"
    }
}
