/*
 * Exercises voice messages in a group chat with Robolectric and a loopback server. groupChat sets
 * up Ann and Bob, a shared group, network capability and the audio permission, then opens
 * GroupChatContentActivity. One test holds the recorder view for two seconds and reads the
 * resulting message from the list fragment's view model. The other sends a file through the input
 * fragment, waits for its attachment key, and runs SpeechToTextAction until the stored transcript
 * matches the text registered on the server. Every opened activity controller is kept so tearDown
 * can take it down before closing the server.
 */
package com.jalnoria.android.chat.ui

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.group.GroupChatContentActivity
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.group
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.widget.VoiceRecorderView
import com.jalnoria.android.idleUntil
import com.jalnoria.android.setting.loopbackServer
import jalnoria.android.messageserialization.model.isAudioMessage
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.attachmentsOf
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.speechToTextData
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A voice message held in a group chat is sent; one just sent is turned to text at once, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class VoiceMessagePathsTest {
    /**
     * One loopback server per test instance, closed in tearDown after the activities.
     */
    private val server = loopbackServer()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Controllers opened by groupChat, kept so tearDown can pause, stop and destroy them.
     */
    private val opened = mutableListOf<ActivityController<GroupChatContentActivity>>()

    @After fun tearDown() {
        // Activities are taken down before the server closes, so they don't send requests to a
        // closed server.
        opened.forEach { it.pause().stop().destroy() }
        server.close()
    }

    /** Ann signed in and online, Bob with her in the group "Team"; a conversation of it open. */
    private fun groupChat(): FragmentActivity {
        // Ann's key pair is kept because the app needs her identity keys to send group messages;
        // for Bob only the account id is used.
        val (ann, annAuth, annKeys) = server.account("Ann")
        val (bob, _, _) = server.account("Bob")
        // Ann creates the group with Bob as a member, using her credential.
        val gid = server.group(annAuth, "Team", bob)
        globalServices.userManager.update {
            account = ann; baseAuth = annAuth
            aciIdentityPublicKey = Base64.encodeBytes(annKeys.publicKey.serialize())
            aciIdentityPrivateKey = Base64.encodeBytes(annKeys.privateKey.serialize())
        }
        // A local group row with the server's gid lets the chat page find the group by id.
        getWcdb().group.insertObject(GroupModel().apply { this.gid = gid; name = "Team" })
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Marks the active network as having internet, so the app treats itself as online and
        // sends.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // Granting RECORD_AUDIO lets the recorder start without asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        return Robolectric.buildActivity(GroupChatContentActivity::class.java, GroupChatContentActivity.intent(app, gid)).setup().also { opened += it }.get()
    }

    /**
     * Searches top-level fragments and their direct children; single() fails if there is not
     * exactly one ChatMessageListFragment.
     */
    private fun list(activity: FragmentActivity) = activity.supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<ChatMessageListFragment>().single()

    /** Holds the group's talk bar for two seconds; the voice message it sent, as the list shows it. */
    private fun holdToTalk(activity: FragmentActivity): TextChatMessage {
        val recorder = activity.findViewById<VoiceRecorderView>(R.id.v_voice_recorder)
        // A down event at x=10, y=10 and time 0 starts recording, and the record background must
        // appear at once.
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.v_voice_record_bg).visibility)
        // Advances the main looper by two seconds so the recording runs for the time the up event
        // below reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The up event is stamped at 2000 ms, matching the two seconds idled, and releasing ends
        // and sends the recording.
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 2_000, MotionEvent.ACTION_UP, 10f, 10f, 0))
        val model = list(activity).chatViewModel
        // Waits until the list state holds a message; the newest one is last.
        idleUntil { model.listState.value.messages.isNotEmpty() }
        return model.listState.value.messages.last() as TextChatMessage
    }

    @Test
    fun aRecordingHeldInAGroupChatIsSentAsAVoiceMessage() {
        val activity = groupChat()
        val voice = holdToTalk(activity).attachment!!
        assertTrue(voice.isAudioMessage)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.v_voice_record_bg).visibility)
    }

    @Test
    fun aVoiceMessageJustSentIsTurnedToTextWithoutReopeningTheChat() {
        val activity = groupChat()
        // 256 bytes where byte i is i*7 truncated to a byte, so the content is fixed and the same
        // on every run.
        val recording = ByteArray(256) { (it * 7).toByte() }
        // Pairs these exact bytes with the transcript text on the server, so the transcription
        // request for this upload can return it.
        server.store.addTranscript(recording, "see you at noon")
        // The input fragment is found the same way as the list fragment, among top-level fragments
        // and their children.
        val input = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<ChatMessageInputFragment>().single()
        // Sends the file directly instead of recording, so the uploaded bytes are exactly the ones
        // registered above.
        runBlocking { input.sendVoiceMessage(java.io.File(app.cacheDir, "note.m4a").apply { writeBytes(recording) }) }
        val model = list(activity).chatViewModel
        idleUntil { model.listState.value.messages.isNotEmpty() }
        val sent = model.listState.value.messages.last() as TextChatMessage
        // The send job uploads the recording and stores the message with the file's key and digest.
        idleUntil(20_000) { wcdb.attachmentsOf(sent.id).firstOrNull()?.key?.isNotEmpty() == true }

        // Runs the action on the message from the live list state, without reopening the chat,
        // after the upload has stored its key.
        runBlocking { SpeechToTextAction(sent, model, activity).execute() }
        // Polls the stored message row for up to 10 seconds until its speech-to-text content
        // equals the registered transcript.
        idleUntil(10_000) { wcdb.message.getFirstObject(DBMessageModel.id.eq(sent.id))?.speechToTextData()?.speechToTextContent == "see you at noon" }
    }
}
