/*
 * Opens the contact detail page under Robolectric with a NetworkRig server and checks four of its
 * actions. The call button starts the call screen and a one-on-one call entry; Share queues a text
 * send job carrying the contact card; the avatar button shows the uploaded picture in a dialog;
 * and an official account gets a Website action that opens a browser intent. Each test calls
 * open() first, which points the app at the rig's server, signs in as Ann, stores Bob and waits
 * until the page shows Share.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.GlobalHiltEntryPoint
import com.jalnoria.android.call.LCallActivity
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.common.upload.ContactAvatarUploader
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobs.PushTextSendJob
import com.jalnoria.android.chat.ui.ChatSelectBottomSheetFragment
import com.jalnoria.android.idleUntil
import com.jalnoria.android.touch
import com.jalnoria.android.touchText
import com.jalnoria.android.forgetEarlierWaitDialog
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.responses.AvatarResponse
import com.jalnoria.android.setting.texts
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.PublicAccountType
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The contact detail page's actions under the app's own component, against the server stand-in: call, share, avatar, website. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ContactDetailActionsTest {
    /**
     * The rig and both registered accounts are made for each test instance; tearDown closes the
     * rig.
     */
    private val rig = NetworkRig()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * From each registered pair, first is used as the account id and second as the auth.
     */
    private val ann = rig.register("Ann", "secret-pass-1")
    private val bobAccount = rig.register("Bob", "secret-pass-2")
    private val bob = bobAccount.first

    @After fun tearDown() = rig.close()

    /** Signed in as Ann, with Bob stored as [contact] has him; opens Bob's page as its destination does. */
    private fun open(contact: ContactorModel.() -> Unit = {}): FragmentActivity {
        // Called on every open, including the second open within one test.
        forgetEarlierWaitDialog()
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, rig.server.url)
        EntryPointAccessors.fromApplication(app, GlobalHiltEntryPoint::class.java).userManager.update { account = ann.first; baseAuth = ann.second }
        // insertOrReplace lets a second open overwrite Bob's row; contact runs after the defaults,
        // so it can change any field set here.
        wcdb.contactor.insertOrReplaceObject(ContactorModel().apply { id = bob; name = "Bob" }.apply(contact))
        val activity = Robolectric.buildActivity(ContactDetailActivity::class.java, ContactDetailDestination(bob).shellIntent(app)).setup().get()
        // Share showing is what marks the page as loaded.
        idleUntil { "Share" in activity.texts() }
        return activity
    }

    @Test
    fun theCallButtonStartsAOneToOneCallWithTheContact() {
        val activity = open()
        touchText("Call")
        // Waits with a longer limit of 10_000 until the call activity is started.
        idleUntil(10_000) { shadowOf(app).peekNextStartedActivity()?.component?.className == LCallActivity::class.java.name }
        // single() also asserts that exactly one call is in the calling list.
        val call = EntryPointAccessors.fromApplication(app, LCallManager.EntryPoint::class.java).callDataManager.callingList.value.values.single()
        // The call is with Bob as conversation, one-on-one, with Ann as caller.
        assertEquals(listOf(bob, CallType.ONE_ON_ONE.type, ann.first), listOf(call.conversation, call.type, call.caller.uid))
    }

    @Test
    fun sharingHandsTheContactCardToThePickedChat() {
        // Carol's room must exist before the page opens, so the picker lists it.
        wcdb.room.insertObject(RoomModel().apply { roomId = "+19990001111"; roomName = "Carol"; lastActiveTime = 5L })
        val activity = open()
        // Offline, so the queued send waits in the job store.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        touchText("Share")
        idleUntil { activity.supportFragmentManager.findFragmentByTag(ChatSelectBottomSheetFragment.TAG)?.view != null }
        val list = activity.supportFragmentManager.findFragmentByTag(ChatSelectBottomSheetFragment.TAG)!!.requireView().findViewById<RecyclerView>(R.id.recyclerview_recent_chats)
        // Only a shown row with a height counts, so the touch lands on a laid out row.
        val carol = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_name).text == "Carol" && it.isShown && it.height > 0 } }
        idleUntil { carol() != null }
        carol()!!.touch()

        // Looks through the stored job specs for a PushTextSendJob whose serialized data names
        // Carol's room, Bob's id and sharedContact.
        idleUntil(10_000) {
            runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.any { spec ->
                spec.factoryKey == PushTextSendJob.KEY && spec.serializedData.orEmpty().let { "+19990001111" in it && bob in it && "sharedContact" in it }
            }
        }
    }

    @Test
    fun theAvatarButtonShowsTheUploadedPictureFullScreen() {
        // Signed in as Bob, so the upload below goes with his auth.
        rig.signIn(bobAccount.second)
        val picture = File(app.cacheDir, "bob.png").apply {
            // A 3 by 2 PNG, so its size can identify it later.
            outputStream().use { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The upload returns the server id and the encryption key the avatar field needs.
        val meta = runBlocking { ContactAvatarUploader(rig.context, rig.chat, rig.noHeader, Gson()).uploadAvatar(picture.path) }
        // Bob's stored avatar holds the JSON of the server id, the AESGCM256 cipher name and the
        // key, pointing to the uploaded file.
        val activity = open { avatar = Gson().toJson(AvatarResponse(meta.serverId, "AESGCM256", meta.encryptionKey)) }

        touchText("contact_name")
        touchText("Avatar")
        idleUntil(10_000) { (ShadowDialog.getLatestDialog()?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ImageView)?.drawable != null }
        val shown = (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ImageView).drawable as BitmapDrawable
        // A shown bitmap of 3 by 2 matches the upload, so the dialog shows that picture.
        assertEquals(3 to 2, shown.bitmap.width to shown.bitmap.height)
    }

    @Test
    fun anOfficialAccountsWebsiteOpensInTheBrowser() {
        // A contact with no public account type has no Website action.
        val plain = open()
        assertTrue("Website" !in plain.texts())

        // A second open replaces Bob's row with an OFFICIAL one.
        val activity = open { publicAccountType = PublicAccountType.OFFICIAL }
        touchText("Website")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The browser intent's URL must start with the rig's server URL; its dataString is the
        // failure message.
        assertTrue(opened.dataString, opened.dataString!!.startsWith(rig.server.url))
    }
}
