package com.jalnoria.android.chat.group

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.jalnoria.android.base.utils.Base64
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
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

    /** Ann's encrypted group with Bob, made on another device: this one holds no key of it. Opens its page as [asBob] or Ann. */
    private fun openEncryptedGroup(asBob: Boolean): Pair<String, () -> GroupInfoFragment> = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, rig.server.url)
        val (ann, annAuth, annKeys) = rig.server.account("Ann")
        val (bob, bobAuth, _) = rig.server.account("Bob")
        this@GroupCryptoResetTest.bobAuth = bobAuth
        rig.signIn(annAuth)
        val gid = server.createGroup("Team", listOf(bob)).data!!.gid!!
        assertTrue(server.upgradeToEncrypted(gid, UpgradeGroupToEncryptedReq(groupCryptoKeyVersion = 0)).isSuccess)

        val controller = Robolectric.buildActivity(GroupInfoActivity::class.java, GroupInfoDestination(gid).shellIntent(app)).setup()
        val page = { (controller.get() as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<GroupInfoFragment>().single() }
        page().userManager.update {
            if (asBob) { account = bob; baseAuth = bobAuth } else {
                account = ann; baseAuth = annAuth
                aciIdentityPublicKey = Base64.encodeBytes(annKeys.publicKey.serialize())
                aciIdentityPrivateKey = Base64.encodeBytes(annKeys.privateKey.serialize())
            }
        }
        controller.recreate()
        await("the page finds the key missing") { page().keysMissing }
        gid to page
    }

    private val server = GroupRepo(RuntimeEnvironment.getApplication(), rig.chat)
    private lateinit var bobAuth: String

    private fun resetAndToast(page: GroupInfoFragment, name: String): String {
        page.resetCrypto(name)
        await("the reset ends") { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().toString()
    }

    private fun storedKeyVersion(gid: String) = getWcdb().groupCryptoKeys.getFirstObject(DBGroupCryptoKeysModel.gid.eq(gid))?.keyVersion

    @Test
    fun aModeratorWithoutTheKeyResetsTheGroupToTheNextKeyVersion() = runBlocking {
        val (gid, page) = openEncryptedGroup(asBob = false)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.group_crypto_reset_success), resetAndToast(page(), "Team 2"))

        val group = server.getGroupInfo(gid).data!!
        assertEquals(1, group.groupCryptoKeyVersion)
        assertEquals("Team 2", group.name)
        assertNotNull("a default avatar was made and uploaded", group.avatar)
        assertEquals(1, storedKeyVersion(gid))
        await("the page shows the group as encrypted") { !page().keysMissing }
        // The new key goes to the group's members through the app's key send job.
        await("Bob gets the new key") { rig.server.call("GET", "v1/messages", bobAuth).getAsJsonObject("data").getAsJsonArray("messages").any { it.asJsonObject["destination"].asString == gid } }
    }

    @Test
    fun aResetTheServerRefusesKeepsNoKey() = runBlocking {
        val (gid, page) = openEncryptedGroup(asBob = true)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.group_crypto_reset_failed), resetAndToast(page(), "Mine"))
        assertEquals(0, server.getGroupInfo(gid).data!!.groupCryptoKeyVersion)
        assertNull(storedKeyVersion(gid))
    }
}
