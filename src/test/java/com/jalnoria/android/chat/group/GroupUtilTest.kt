/*
 * A single test of GroupUtil against the loopback server. It covers a fetch that saves a group
 * with its member roles and announces the save, and a later fetch that marks the group left for a
 * removed member.
 */
package com.jalnoria.android.chat.group

import com.jalnoria.android.network.group.GroupRepo
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GroupsTestApp::class)
class GroupUtilTest {
    private val rig = groupsRig()
    private val repo = GroupRepo(rig.context, rig.chat)
    private val groupUtil = groupUtil(repo, rig.users)

    @After fun tearDown() = rig.close()

    @Test
    fun aCreatedGroupIsSavedWithItsRolesAndMarkedLeftOnceTheUserIsRemoved() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        val gid = repo.createGroup("Team", listOf(bob)).data!!.gid!!

        // Starting undispatched makes the collector subscribe before the fetch, so the fetch's
        // emission is the first value it sees.
        val update = async(start = CoroutineStart.UNDISPATCHED) { groupUtil.singleGroupsUpdate.first() }
        val saved = groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true)!!
        assertEquals("Team", saved.name)
        assertEquals(gid, update.await().gid)
        val roles = wcdb.groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.gid.eq(gid)).associate { it.id to it.groupRole }
        // Ann, as creator, is stored with role 0 and Bob with role 2.
        assertEquals(mapOf(ann to 0, bob to 2), roles)

        assertEquals(0, repo.removeMembers(gid, listOf(bob)).status)
        rig.signIn(bobAuth)
        // Once Bob is removed, his own fetch returns the group as left and saves that status,
        // which the next line confirms.
        assertEquals(GroupUtil.STATUS_LEFT, groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true)!!.status)
        assertEquals(GroupUtil.STATUS_LEFT, groupUtil.getSingleGroupInfo(gid)!!.status)
    }
}
