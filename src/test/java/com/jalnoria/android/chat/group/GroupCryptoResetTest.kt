package com.jalnoria.android.chat.group

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.chat.R
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.group.GroupRepo
import com.jalnoria.android.network.group.UpgradeGroupToEncryptedReq
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBGroupCryptoKeysModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Resetting a group's encryption from the group info page of a device that lost the group's key. */
@RunWith(RobolectricTestRunner::class)
class GroupCryptoResetTest {
    private val rig = NetworkRig()

    @After fun tearDown() = rig.close()

    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun aModeratorWithoutTheKeyResetsTheGroupToTheNextKeyVersion() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // The key goes to the members through the job manager; TempTalkApplication.onCreate does not
        // hand it the application yet (asked of the lead in requests.txt).
        com.jalnoria.android.chat.dependencies.ApplicationDependencies.init(app)
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, rig.server.url)
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, _) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        // The group became encrypted on another device of Ann's: this one holds no key of it.
        val server = GroupRepo(app, rig.chat)
        val gid = server.createGroup("Team", listOf(bob)).data!!.gid!!
        assertTrue(server.upgradeToEncrypted(gid, UpgradeGroupToEncryptedReq(groupCryptoKeyVersion = 0)).isSuccess)

        val controller = Robolectric.buildActivity(GroupInfoActivity::class.java, GroupInfoDestination(gid).shellIntent(app)).setup()
        fun page() = (controller.get() as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<GroupInfoFragment>().single()
        page().userManager.update { account = ann; baseAuth = annAuth }
        controller.recreate()
        await("the page finds the key missing") { page().keysMissing }

        page().resetCrypto("Team 2")
        await("the reset ends") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.group_crypto_reset_success), ShadowToast.getTextOfLatestToast().toString())

        val group = server.getGroupInfo(gid).data!!
        assertEquals(1, group.groupCryptoKeyVersion)
        assertEquals("Team 2", group.name)
        assertNotNull("a default avatar was made and uploaded", group.avatar)
        val key = getWcdb().groupCryptoKeys.getFirstObject(DBGroupCryptoKeysModel.gid.eq(gid))!!
        assertEquals(1, key.keyVersion)
        await("the page shows the group as encrypted") { !page().keysMissing }
    }
}
