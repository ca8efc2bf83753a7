/*
 * Builds an encrypted group on the server at key version 0, created from a separate GroupRepo, so
 * this device holds no key for it. The test then opens GroupInfoActivity as either Ann or Bob. Ann
 * resets the encryption through the page's notice and dialog. The test checks the server's key
 * version, name and avatar, the locally stored key version, and the new key that Bob's inbox
 * receives. That key is decrypted with Bob's identity keys, as his own device would do. Bob's
 * reset, called directly on the fragment, is refused and leaves both the server and the local
 * store untouched. Every wait goes through await, which advances the main looper and real time
 * together.
 */
package com.jalnoria.android.chat.group

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.jalnoria.android.base.utils.Base64
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.chat.R
import com.google.gson.Gson
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.messages.Envelope
import com.jalnoria.android.chat.messages.NewMessageDecryptionUtil
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.setting.nodes
import com.jalnoria.android.setting.tap
import com.jalnoria.android.setting.texts
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.group.GroupRepo
import com.jalnoria.android.network.group.UpgradeGroupToEncryptedReq
import com.jalnoria.android.stopMessaging
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBGroupCryptoKeysModel
import org.junit.After
import org.robolectric.annotation.Config
import org.signal.libsignal.protocol.IdentityKeyPair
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
@Config(qualifiers = "w360dp-h740dp")
class GroupCryptoResetTest {
    /**
     * Supplies both the server and the chat client; tearDown closes it after messaging is stopped.
     */
    private val rig = NetworkRig()

    @After fun tearDown() {
        stopMessaging()
        rig.close()
    }

    /**
     * Each round idles the main looper for 100 ms of virtual time, then sleeps 20 ms of real time
     * so background threads can progress. It fails with the label after 15 seconds of wall-clock
     * time.
     */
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
        val (bob, bobAuth, bobKeys) = rig.server.account("Bob")
        // Stored for the tests to use later; these lateinit fields throw if they are read before
        // this call.
        this@GroupCryptoResetTest.bobAuth = bobAuth
        this@GroupCryptoResetTest.bobKeys = bobKeys
        this@GroupCryptoResetTest.bob = bob
        rig.signIn(annAuth)
        // Created as Ann through the repo on rig.chat. Upgrading at key version 0 marks the group
        // encrypted on the server without any key reaching this device's store.
        val gid = server.createGroup("Team", listOf(bob)).data!!.gid!!
        assertTrue(server.upgradeToEncrypted(gid, UpgradeGroupToEncryptedReq(groupCryptoKeyVersion = 0)).isSuccess)

        // The first setup runs before the account is set, so the page it makes reads no account
        // yet.
        val controller = Robolectric.buildActivity(GroupInfoActivity::class.java, GroupInfoDestination(gid).shellIntent(app)).setup()
        val page = { (controller.get() as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<GroupInfoFragment>().single() }
        // As Ann, the identity keys are stored as well, so the reset can seal the new key for the
        // members. As Bob, only the account and auth are set.
        page().userManager.update {
            if (asBob) { account = bob; baseAuth = bobAuth } else {
                account = ann; baseAuth = annAuth
                aciIdentityPublicKey = Base64.encodeBytes(annKeys.publicKey.serialize())
                aciIdentityPrivateKey = Base64.encodeBytes(annKeys.privateKey.serialize())
            }
        }
        // recreate() replaces the fragment, so page is a lambda that looks it up again each time;
        // a fragment held from before would be stale.
        controller.recreate()
        await("the page finds the key missing") { page().keysMissing }
        gid to page
    }

    /**
     * Initialised before any test runs, even though it is declared after openEncryptedGroup, which
     * uses it.
     */
    private val server = GroupRepo(RuntimeEnvironment.getApplication(), rig.chat)
    private lateinit var bobAuth: String
    private lateinit var bobKeys: IdentityKeyPair
    private lateinit var bob: String

    /**
     * Calls resetCrypto directly, skipping the notice and dialog. Since no earlier toast exists,
     * the first non-null toast marks the end of the reset.
     */
    private fun resetAndToast(page: GroupInfoFragment, name: String): String {
        page.resetCrypto(name)
        await("the reset ends") { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().toString()
    }

    /** Resets as a moderator does on the page: the notice's reset button, the new name typed, confirmed. */
    private fun resetThroughNotice(page: GroupInfoFragment, name: String): String {
        // Waits until the page shows both the encryption notice and the reset action. The name is
        // then typed through the text field's SetText semantics action, and the confirm control is
        // tapped.
        val activity = page.requireActivity()
        await("the notice offers the reset") {
            activity.texts().containsAll(listOf(activity.getString(R.string.group_encryption_hint_message), activity.getString(R.string.group_crypto_reset_title)))
        }
        activity.tap(activity.getString(R.string.group_crypto_reset_title))
        await("the reset dialog asks for a name") { activity.nodes().any { SemanticsActions.SetText in it.config } }
        activity.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(name))
        activity.tap("group_crypto_reset_confirm")
        await("the reset ends") { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().toString()
    }

    /**
     * Null when this device has no key row for the group.
     */
    private fun storedKeyVersion(gid: String) = getWcdb().groupCryptoKeys.getFirstObject(DBGroupCryptoKeysModel.gid.eq(gid))?.keyVersion

    @Test
    fun aModeratorWithoutTheKeyResetsTheGroupToTheNextKeyVersion() = runBlocking {
        val (gid, page) = openEncryptedGroup(asBob = false)
        // Only the moderator test marks the network online, since its reset must reach the server.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.group_crypto_reset_success), resetThroughNotice(page(), "Team 2"))

        val group = server.getGroupInfo(gid).data!!
        // The key version moves from 0 to 1, and the name is the one typed into the dialog.
        assertEquals(1, group.groupCryptoKeyVersion)
        assertEquals("Team 2", group.name)
        assertNotNull("a default avatar was made and uploaded", group.avatar)
        assertEquals(1, storedKeyVersion(gid))
        await("the notice goes") { !page().requireActivity().texts().contains(page().getString(R.string.group_encryption_hint_message)) }
        // The new key goes to the group's members through the app's key send job, under the new version.
        val bobsDevice = NewMessageDecryptionUtil(EncryptionDataManager(MemoryAccount(bob).apply {
            update { aciIdentityPublicKey = Base64.encodeBytes(bobKeys.publicKey.serialize()); aciIdentityPrivateKey = Base64.encodeBytes(bobKeys.privateKey.serialize()) }
        }), Gson())
        // Finds the first envelope in Bob's inbox addressed to the group and decrypts it. It
        // yields the group key message, or null while none has arrived.
        val keyMessage = {
            rig.server.call("GET", "v1/messages", bobAuth).getAsJsonObject("data").getAsJsonArray("messages").firstOrNull { it.asJsonObject["destination"].asString == gid }
                ?.let { bobsDevice.decrypt(Gson().fromJson(it, Envelope::class.java))?.groupKeyMessage }
        }
        await("Bob gets the new key") { keyMessage() != null }
        assertEquals(1, keyMessage()!!.keyVersion)
        // The key Bob receives, read as UTF-8, equals the rGroup value stored locally for the
        // group.
        assertEquals(getWcdb().groupCryptoKeys.getFirstObject(DBGroupCryptoKeysModel.gid.eq(gid))!!.rGroup, keyMessage()!!.key.toStringUtf8())
    }

    @Test
    fun aResetTheServerRefusesKeepsNoKey() = runBlocking {
        // As Bob, who is not the creator, the server refuses the reset. The failure toast shows,
        // the version stays 0 and no key row is written.
        val (gid, page) = openEncryptedGroup(asBob = true)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.group_crypto_reset_failed), resetAndToast(page(), "Mine"))
        assertEquals(0, server.getGroupInfo(gid).data!!.groupCryptoKeyVersion)
        assertNull(storedKeyVersion(gid))
    }
}
