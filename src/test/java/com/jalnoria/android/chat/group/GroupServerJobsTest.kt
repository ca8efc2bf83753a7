/*
 * Tests that drive GroupRepo calls straight at the loopback server, switching accounts with
 * rig.signIn between steps. A status of 0 means the server accepted a call and any other value
 * means it refused. After a change, GroupUtil sync or fetch brings the group into the local
 * database, whose rows are then checked.
 */
package com.jalnoria.android.chat.group

import com.jalnoria.android.network.group.ChangeGroupSettingsReq
import com.jalnoria.android.network.group.ChangeRolepReq
import com.jalnoria.android.network.group.ChangeSelfSettingsInGroupReq
import com.jalnoria.android.network.group.GroupRepo
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Group jobs against the chat server replacement: disband, roles and ownership, one's own notification level. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GroupsTestApp::class)
class GroupServerJobsTest {
    private val rig = groupsRig()
    private val repo = GroupRepo(rig.context, rig.chat)
    private val groupUtil = groupUtil(repo, rig.users)

    @After fun tearDown() = rig.close()

    /**
     * Maps each stored member id to its stored role. Elsewhere in these tests the creator is saved
     * as 0 and a plain member as 2.
     */
    private fun roles(gid: String) =
        wcdb.groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.gid.eq(gid)).associate { it.id to it.groupRole }

    @Test
    fun onlyTheOwnerDisbandsAndTheMembersNextSyncMarksTheGroupLeft() = runBlocking {
        val (_, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        val gid = repo.createGroup("Team", listOf(bob)).data!!.gid!!
        rig.signIn(bobAuth)
        // Bob's sync saves the group with status 0 before anyone disbands it.
        groupUtil.syncAllGroupAndAllGroupMembers(forceUpdate = false, showError = true)
        assertEquals(0, groupUtil.getSingleGroupInfo(gid)!!.status)
        // Bob is not the owner, so his disband is refused.
        assertNotEquals(0, repo.deleteGroup(gid).status)

        rig.signIn(annAuth)
        assertEquals(0, repo.deleteGroup(gid).status)
        rig.signIn(bobAuth)
        // Once Ann has disbanded the group, Bob's next sync stores it as left.
        groupUtil.syncAllGroupAndAllGroupMembers(forceUpdate = false, showError = true)
        assertEquals(GroupUtil.STATUS_LEFT, groupUtil.getSingleGroupInfo(gid)!!.status)
    }

    @Test
    fun theOwnerGivesRolesAndOwnershipWhichAModeratorCannot() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        val (carl, _) = rig.register("Carl", "secret-pass-3")
        rig.signIn(annAuth)
        val gid = repo.createGroup("Team", listOf(bob, carl)).data!!.gid!!
        // Ann gives Bob role 1; his later rights depend on it.
        assertEquals(0, repo.changeMemberRole(gid, bob, ChangeRolepReq(1)).status)

        rig.signIn(bobAuth)
        // With role 1, Bob can neither take ownership nor give Carl a role, but he may remove
        // Carl.
        assertNotEquals(0, repo.changeGroupSettings(gid, ChangeGroupSettingsReq(owner = bob)).status)
        assertNotEquals(0, repo.changeMemberRole(gid, carl, ChangeRolepReq(1)).status)
        assertEquals(0, repo.removeMembers(gid, listOf(carl)).status)

        rig.signIn(annAuth)
        // A single settings call moves ownership to Bob and sets rule 1. After the refresh, Ann is
        // stored as 2 and Bob as 0, and Carl is absent because Bob removed him.
        assertEquals(0, repo.changeGroupSettings(gid, ChangeGroupSettingsReq(owner = bob, invitationRule = 1)).status)
        groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true)
        assertEquals(mapOf(ann to 2, bob to 0), roles(gid))
        assertEquals(1, groupUtil.getSingleGroupInfo(gid)!!.invitationRule)
    }

    @Test
    fun theOwnNotificationLevelIsKeptOnlyOnceTheServerAcceptsIt() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, _) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        val gid = repo.createGroup("Team", listOf(bob)).data!!.gid!!
        groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true)

        val mention = ChangeSelfSettingsInGroupReq(notification = 1, useGlobal = false)
        // On status 0 the level is written to the store, and the read gives back exactly the
        // requested values.
        assertEquals(0, changeSelfNotification(repo, WcdbSelfNotificationStore, gid, ann, mention).status)
        assertEquals(SelfNotification(useGlobal = false, notification = 1), WcdbSelfNotificationStore.read(gid, ann))
        // Another member's level is not the caller's to set: refused, and nothing is kept.
        assertNotEquals(0, changeSelfNotification(repo, WcdbSelfNotificationStore, gid, bob, mention).status)
        // For Bob, the store reads back notification 0, not the refused level 1.
        assertEquals(SelfNotification(useGlobal = false, notification = 0), WcdbSelfNotificationStore.read(gid, bob))
        groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true)
        // After a fresh fetch from the server, Ann's level is still 1.
        assertEquals(1, WcdbSelfNotificationStore.read(gid, ann)!!.notification)
    }
}
