/*
 * Checks the invite-code round trip against the loopback server from NetworkRig. Ann's code stays
 * the same across repeated fetches, Bob resolves it through a full link back to Ann's account, and
 * asking for a new code replaces the old one so that only the fresh code resolves. Requests carry
 * the rig's signed-in credential, so each signIn switches the acting account before the next
 * request.
 */
package com.jalnoria.android.chat.invite

import com.jalnoria.android.network.NetworkRig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A plain application: the app's own needs the generated component, which these tests do not use.
@Config(application = android.app.Application::class)
class InviteCodeTest {
    private val rig = NetworkRig()
    /**
     * The repository shares the rig's chat client, so its calls are made as whichever account the
     * rig last signed in.
     */
    private val utils = InviteUtils().apply { inviteRepo = InviteRepo().also { it.httpClient = rig.chat } }

    @After fun tearDown() = rig.close()

    @Test
    fun anInviteCodeNamesItsAccountUntilItIsMadeAnew() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (_, bobAuth) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        val code = utils.inviteRepo.getInviteCode(false).data!!.inviteCode!!
        assertEquals(code, utils.inviteRepo.getInviteCode(false).data!!.inviteCode)
        rig.signIn(bobAuth)
        // The code is built into a link and parsed back out before the lookup, so link building
        // and parsing are checked together with the server's answer.
        assertEquals(ann, utils.queryUid(utils.parseInviteCode(utils.inviteLink(rig.server.url, code))!!))

        rig.signIn(annAuth)
        val fresh = utils.inviteRepo.getInviteCode(true).data!!.inviteCode!!
        assertNotEquals(code, fresh)
        assertNull(utils.queryUid(code))
        assertEquals(ann, utils.queryUid(fresh))
    }
}
