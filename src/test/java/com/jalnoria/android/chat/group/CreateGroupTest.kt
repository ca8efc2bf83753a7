/*
 * Runs CreateGroupActivity.createGroup on an activity that is never launched, with its
 * collaborators set by hand from groupsRig. It then checks the stored name, the member roles and
 * the stored group key. It also calls GroupInfoFragment's upgrade request and response directly as
 * a plain member. rig.signIn changes which account later server calls act as, so each step depends
 * on the sign-ins before it. The distributor has no job manager, so keys are stored but never
 * sent.
 */
package com.jalnoria.android.chat.group

import com.jalnoria.android.call.session.unused
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.crypto.GroupKeyDistributor
import com.jalnoria.android.network.group.GroupRepo
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.getMembers
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Creating a group as the create-group page does, and a plain member refused the upgrade to encryption, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GroupsTestApp::class)
class CreateGroupTest {
    private val rig = groupsRig()
    private val repo = GroupRepo(rig.context, rig.chat)
    /**
     * Constructed only as a holder for createGroup; no lifecycle runs, so every field it uses must
     * be assigned here.
     */
    private val page = CreateGroupActivity().also {
        it.groupRepo = repo
        it.userManager = rig.users
        it.wcdb = wcdb
        it.groupCryptoRepo = GroupCryptoRepo()
        it.groupUtil = groupUtil(repo, rig.users)
        // No job manager runs here: the key is stored, its sending to the members is not.
        it.groupKeyDistributor = GroupKeyDistributor(it.groupCryptoRepo, unused())
    }

    /**
     * Each test gets a fresh rig, because the class is instantiated per test.
     */
    @After fun tearDown() = rig.close()

    @Test
    fun aNewGroupIsStoredWithItsMembersAndMadeEncrypted() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        rig.users.update { account = ann }

        // The padded name comes back stored as "Team", so createGroup trims it. It returns the new
        // gid, or null when the group is not made.
        val gid = page.createGroup("  Team ", listOf(bob))!!
        val stored = page.groupUtil.getSingleGroupInfo(gid)!!
        assertEquals("Team", stored.name)
        // The creator is stored with role 0 and the invited member with role 2.
        assertEquals(mapOf(ann to 0, bob to 2), stored.getMembers()!!.associate { it.id to it.groupRole })
        assertTrue(page.groupCryptoRepo.hasKeys(gid))

        // Read as Bob, so the encrypted flag comes from the server and not from this device's
        // record.
        rig.signIn(bobAuth)
        assertEquals(true, repo.getGroupInfo(gid).data!!.encrypted)
        // A group the server refuses (the creator is signed out) is not made.
        rig.signIn("nobody:wrong")
        // runCatching makes a thrown error and a null result both count as a group not made.
        assertNull(runCatching { page.createGroup("Other", listOf(ann)) }.getOrNull())
    }

    @Test
    fun aPlainMemberMayNotUpgradeAPlainGroupToEncrypted() = runBlocking {
        val (_, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        // Made through the repo rather than the page, so no key is created and the group stays
        // plain.
        val gid = repo.createGroup("Plain", listOf(bob)).data!!.gid!!
        val page = GroupInfoFragment.newInstance(gid).also { it.groupRepo = repo }
        // force = true fetches the group from the server and saves it, giving the request builder
        // the group model it needs.
        val group = this@CreateGroupTest.page.groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true)!!

        rig.signIn(bobAuth)
        // upgradeEncryptedRequest returns a pair whose first element is sent. As Bob, with role 2,
        // the server answers status 3 and the group stays unencrypted.
        assertEquals(3, page.upgradeEncryptedResponse(page.upgradeEncryptedRequest(group).first).status)
        assertEquals(false, repo.getGroupInfo(gid).data!!.encrypted)
    }
}
