/*
 * Runs the share flow end to end under Robolectric against a NetworkRig server. It signs Ann in,
 * seeds one room named Carol and cuts connectivity, then launches IndexActivity twice with
 * ACTION_SEND intents. A file inside the app's own files folder must produce the
 * share_file_access_error toast and no chat picker. A file in a temp folder must open
 * ChatSelectBottomSheetFragment. Tapping Carol there must leave a PushTextSendJob in the job store
 * whose serialized data names both the room id and the file name.
 */
package com.jalnoria.android.app

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.R
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobs.PushTextSendJob
import com.jalnoria.android.chat.ui.ChatSelectBottomSheetFragment
import com.jalnoria.android.forgetEarlierWaitDialog
import com.jalnoria.android.idleUntil
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touch
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A file shared into the app from another lands on home, which hands it to the chat picked for it; the app's own files are refused. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ShareIntakeTest {
    /**
     * Built with each test instance, and the app's server URL is set to this rig's server before
     * any activity starts, so every request made by the screens goes to it.
     */
    private val rig = NetworkRig().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.server.url) }
    private val app = RuntimeEnvironment.getApplication()

    @After fun tearDown() {
        // Messaging is stopped first so the app no longer talks to the server when the rig shuts
        // down.
        stopMessaging()
        rig.close()
    }

    @Test
    fun aSharedFileGoesToThePickedChatAndTheAppsOwnFilesAreRefused() {
        forgetEarlierWaitDialog()
        // register yields the account and its auth; storing both in the user manager makes
        // IndexActivity start as a signed-in user.
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        getGlobalServices().userManager.update { account = ann; baseAuth = annAuth }
        // Carol is the name the picker row is found by, and the room id is what the stored job is
        // later matched on.
        wcdb.room.insertObject(RoomModel().apply { roomId = "+19990001111"; roomName = "Carol"; lastActiveTime = 5L })
        // Offline, so the queued send waits in the job store.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        // A file under the app's private filesDir, which the share must not accept.
        val own = File(app.filesDir, "secret.txt").apply { writeText("private") }
        val refused = Robolectric.buildActivity(IndexActivity::class.java, share(Uri.fromFile(own))).setup().get()
        idleUntil { ShadowToast.getTextOfLatestToast() == refused.getString(R.string.share_file_access_error) }
        // Beyond the toast, no picker sheet may have been added for the refused share.
        assertNull(refused.supportFragmentManager.findFragmentByTag(ChatSelectBottomSheetFragment.TAG))

        // A file outside the app's folders, which the share must accept.
        val shared = File(Files.createTempDirectory("elsewhere").toFile(), "notes.txt").apply { writeText("meeting notes") }
        val home = Robolectric.buildActivity(IndexActivity::class.java, share(Uri.fromFile(shared))).setup().get()
        // Waiting for the fragment's view, not just the fragment, because the list is looked up
        // through requireView.
        idleUntil { home.supportFragmentManager.findFragmentByTag(ChatSelectBottomSheetFragment.TAG)?.view != null }
        val list = home.supportFragmentManager.findFragmentByTag(ChatSelectBottomSheetFragment.TAG)!!
            .requireView().findViewById<RecyclerView>(com.jalnoria.android.chat.R.id.recyclerview_recent_chats)
        // Kept as a lambda so each call reads the RecyclerView's current children; rows not yet
        // shown or laid out with zero height are skipped so the touch lands on a real row.
        val carol = { (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(com.jalnoria.android.chat.R.id.tv_name).text == "Carol" && it.isShown && it.height > 0 } }
        idleUntil { carol() != null }
        carol()!!.touch()

        idleUntil(10_000) {
            // storedJobs is suspending, hence runBlocking inside the poll. A job counts only if it
            // has the push-text factory key and its data holds both the room id and the file name.
            // A null payload becomes an empty string and simply fails the match.
            runBlocking { ApplicationDependencies.getJobManager().storedJobs() }.any { spec ->
                spec.factoryKey == PushTextSendJob.KEY && spec.serializedData.orEmpty().let { "+19990001111" in it && "notes.txt" in it }
            }
        }
    }

    /**
     * An explicit intent to IndexActivity carrying the file as EXTRA_STREAM, as another app's
     * share would send it.
     */
    private fun share(uri: Uri) = Intent(app, IndexActivity::class.java).setAction(Intent.ACTION_SEND)
        .setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
}
