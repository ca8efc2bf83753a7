package com.jalnoria.android.chat.group

import com.jalnoria.android.PushGroupKeySendJobFactory
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.crypto.GroupKeyDistributor
import com.jalnoria.android.chat.crypto.GroupMemberBindingSigner
import com.jalnoria.android.chat.group.mvi.GroupMutationRepository
import com.jalnoria.android.chat.group.mvi.GroupMutationRepository.Change
import com.jalnoria.android.chat.group.mvi.GroupMutationRepository.Outcome
import com.jalnoria.android.chat.group.mvi.GroupPageStore
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.group.GroupRepo
import jalnoria.android.messageserialization.MessageStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The member picker's changes (GroupMutationRepository, as GroupPageViewModel submits them) against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GroupsTestApp::class)
class GroupMemberPickerTest {
    private val rig = NetworkRig()
    private val repo = GroupRepo(rig.context, rig.chat)
    private fun <T> unused(type: Class<T>): T = type.cast(
        java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unused: ${method.name}") },
    )
    private val groupUtil = GroupUtil(repo, unused(MessageStore::class.java), wcdb, rig.users, GroupCryptoRepo(), GroupMemberWriter())
    private val credentials = CredentialChangeSignal()
    private val mutations = GroupMutationRepository(
        repo, groupUtil, GroupCryptoRepo(), GroupKeyDistributor(GroupCryptoRepo(), unused(PushGroupKeySendJobFactory::class.java)),
        GroupPageStore(), GroupMemberBindingSigner(), credentials, CoroutineScope(Dispatchers.IO),
    )

    init {
        (RuntimeEnvironment.getApplication() as GroupsTestApp).apply { chatClient = rig.chat; users = rig.users }
    }

    @After fun tearDown() = rig.close()

    private fun members(gid: String) =
        wcdb.groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.gid.eq(gid)).map { it.id }.toSet()

    private fun signIn(credential: String, account: String) {
        rig.signIn(credential)
        rig.users.update { this.account = account }
        credentials.publish(credential)
    }

    @Test
    fun aMemberAddedOrRemovedIsStoredOnlyWhereTheRoleAllowsIt() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        val (carl, _) = rig.register("Carl", "secret-pass-3")
        val (dan, _) = rig.register("Dan", "secret-pass-4")
        signIn(annAuth, ann)
        val gid = repo.createGroup("Team", listOf(bob)).data!!.gid!!
        repo.changeGroupSettings(gid, com.jalnoria.android.network.group.ChangeGroupSettingsReq(invitationRule = 1))
        groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true)

        assertTrue(mutations.submit(gid, Change.Members(listOf(carl), add = true)).await() is Outcome.Applied)
        assertEquals(setOf(ann, bob, carl), members(gid))

        // A plain member may neither add (the owner made adding moderators-only) nor remove another member.
        signIn(bobAuth, bob)
        assertTrue(mutations.submit(gid, Change.Members(listOf(carl), add = false)).await() is Outcome.Rejected)
        assertTrue(mutations.submit(gid, Change.Members(listOf(dan), add = true)).await() is Outcome.Rejected)
        signIn(annAuth, ann)
        assertTrue(mutations.submit(gid, Change.Members(listOf(carl), add = false)).await() is Outcome.Applied)
        assertEquals(setOf(ann, bob), members(gid))
    }
}
