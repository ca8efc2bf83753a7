/*
 * Robolectric tests that change a group through the app's own layers and then check both the
 * loopback server and the local database. Each test registers accounts, signs one in, creates a
 * group on the server and saves it locally. It then acts through GroupMutationRepository, a
 * freshly built GroupPageViewModel or GroupInfoHeaderViewModel. All three share one GroupRepo and
 * GroupUtil, so what they write is what the assertions read. Switching accounts goes through
 * signIn, which updates the rig, the user manager and the credential signal together.
 */
package com.jalnoria.android.chat.group

import com.jalnoria.android.call.session.unused
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.crypto.GroupKeyDistributor
import com.jalnoria.android.chat.crypto.GroupMemberBindingSigner
import com.jalnoria.android.chat.group.mvi.GroupMutationRepository
import com.jalnoria.android.chat.group.mvi.GroupMutationRepository.Change
import com.jalnoria.android.chat.group.mvi.GroupMutationRepository.Outcome
import com.jalnoria.android.chat.group.mvi.GroupInfoHeaderViewModel
import com.jalnoria.android.chat.group.mvi.GroupPageStore
import com.jalnoria.android.chat.group.mvi.GroupPageViewModel
import com.jalnoria.android.idleUntil
import com.jalnoria.android.network.group.GroupRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.jalnoria.server.HttpRequest
import java.io.File
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * What the group pages change, against the server replacement: members (GroupMutationRepository, as
 * GroupPageViewModel submits them), the management page's switches, and the info header's name and avatar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GroupsTestApp::class)
class GroupPageChangesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own rig; groupsRig also
     * points the test app's component at this rig's client and users, and tearDown closes it.
     */
    private val rig = groupsRig()
    private val repo = GroupRepo(rig.context, rig.chat)
    private val groupUtil = groupUtil(repo, rig.users)
    /**
     * The same signal instance is handed to the mutation repository and to every management page,
     * so publishing on it reaches both.
     */
    private val credentials = CredentialChangeSignal()
    /**
     * submit returns a deferred that the tests await; the work runs on this IO scope.
     */
    private val mutations = GroupMutationRepository(
        repo, groupUtil, GroupCryptoRepo(), GroupKeyDistributor(GroupCryptoRepo(), unused()),
        GroupPageStore(), GroupMemberBindingSigner(), credentials, CoroutineScope(Dispatchers.IO),
    )

    /**
     * The header uses the same repo and groupUtil as the assertions, so a rename or avatar change
     * lands where the test looks.
     */
    private val header = GroupInfoHeaderViewModel(rig.context, repo, groupUtil, GroupCryptoRepo(), GroupAvatarUploader(rig.context, rig.chat, rig.noHeader, Gson()))

    @After fun tearDown() = rig.close()

    /**
     * Reads member ids from the local database only, so it reflects the last save, not the server
     * directly.
     */
    private fun members(gid: String) =
        wcdb.groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.gid.eq(gid)).map { it.id }.toSet()

    /**
     * The signal is published only after the rig credential and the stored account are both
     * switched.
     */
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
        // Rule 1 is set on the server before the local refresh, so the saved copy carries it when
        // Bob later tries to add.
        repo.changeGroupSettings(gid, com.jalnoria.android.network.group.ChangeGroupSettingsReq(invitationRule = 1))
        // Saves Ann and Bob with their roles locally before any change is submitted.
        groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true)

        // Ann, as creator, adds Carl: the outcome is Applied and the stored members grow from two
        // to three.
        assertTrue(mutations.submit(gid, Change.Members(listOf(carl), add = true)).await() is Outcome.Applied)
        assertEquals(setOf(ann, bob, carl), members(gid))

        // A plain member may neither add (the owner made adding moderators-only) nor remove another member.
        signIn(bobAuth, bob)
        assertTrue(mutations.submit(gid, Change.Members(listOf(carl), add = false)).await() is Outcome.Rejected)
        assertTrue(mutations.submit(gid, Change.Members(listOf(dan), add = true)).await() is Outcome.Rejected)
        signIn(annAuth, ann)
        // Back as Ann, the same removal Bob was refused now succeeds, leaving two stored members.
        assertTrue(mutations.submit(gid, Change.Members(listOf(carl), add = false)).await() is Outcome.Applied)
        assertEquals(setOf(ann, bob), members(gid))
    }

    /** Ann's group with Bob, stored on this device; signed in as Ann. */
    private fun annsGroup(): Triple<String, Pair<String, String>, Pair<String, String>> = runBlocking {
        // Each pair is (number, credential) as register returns them; the tests read first as the
        // account and second as the credential.
        val ann = rig.register("Ann", "secret-pass-1")
        val bob = rig.register("Bob", "secret-pass-2")
        signIn(ann.second, ann.first)
        val gid = repo.createGroup("Team", listOf(bob.first)).data!!.gid!!
        groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true)
        Triple(gid, ann, bob)
    }

    /**
     * The gid reaches the page through its SavedStateHandle under ARG_GID, and the call blocks
     * until the state reports loaded. A page therefore reflects whoever was signed in when it was
     * built, which is why each check builds a new one.
     */
    private fun managementPage(gid: String) = GroupPageViewModel(
        SavedStateHandle(mapOf(GroupPageViewModel.ARG_GID to gid)), groupUtil, mutations, GroupPageStore(), credentials,
    ).also { page -> idleUntil { page.state.value.loaded } }

    @Test
    fun aPlainMemberGetsNoManagementSwitches() {
        val (gid, _, bob) = annsGroup()
        assertTrue(managementPage(gid).state.value.allowed)
        signIn(bob.second, bob.first)
        // The same group after switching to Bob: a plain member's page reports allowed as false.
        assertFalse(managementPage(gid).state.value.allowed)
    }

    @Test
    fun aPlainMemberCannotRenameTheGroup() {
        val (gid, _, bob) = annsGroup()
        signIn(bob.second, bob.first)
        val toasts = mutableListOf<String>()
        // The collector is started before rename, so the refusal message is captured rather than
        // emitted unseen.
        header.viewModelScope.launch { header.messages.collect { toasts += it } }
        header.rename(gid, "Bob's")
        // Any message ends the wait; the server's name must still be the original "Team".
        idleUntil { toasts.isNotEmpty() }
        assertEquals("Team", runBlocking { repo.getGroupInfo(gid).data!!.name })
    }

    @Test
    fun aNewAvatarIsUploadedAndTheGroupNamesTheStoredPicture() {
        val (gid, _, _) = annsGroup()
        // A five-byte file in the cache directory serves as the new picture.
        val picture = File(rig.context.cacheDir, "avatar.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        header.changeAvatar(gid, picture.path)
        // Both conditions are needed: the upload has finished, and the stored group has been given
        // an avatar.
        idleUntil { !header.state.value.busy && groupUtil.getSingleGroupInfo(gid)!!.avatar != null }
        // The stored avatar is JSON text holding an attachmentId. That attachment is fetched
        // straight from the server's store, and its bytes must equal the file's.
        val record = JsonParser.parseString(groupUtil.getSingleGroupInfo(gid)!!.avatar).asJsonObject
        val stored = rig.server.store.handle(HttpRequest("GET", "v1/attachments/" + record["attachmentId"].asString, emptyMap(), emptyMap(), ByteArray(0)))
        assertArrayEquals(picture.readBytes(), stored.body)
        // The header's state shows the same avatar text that was stored.
        assertEquals(groupUtil.getSingleGroupInfo(gid)!!.avatar, header.state.value.avatar)
    }
}
