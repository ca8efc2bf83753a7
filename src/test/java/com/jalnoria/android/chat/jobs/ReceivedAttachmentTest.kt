/*
 * Drives Ann's app end to end under Robolectric against a loopback server. Each test uploads Bob's
 * files encrypted with upload, seals and queues his data messages for Ann with send, and only then
 * opens Ann's home with home(), which starts her messaging. Tests wait with idleUntil on the
 * attachment rows in the database (status, received) before opening Bob's chat through
 * conversation() to inspect bubbles, started previews or the receipts the server holds. Bob's keys
 * live in bobKeys and Ann's are written into the user manager by home. Every chat opened is
 * tracked in opened and torn down after each test, together with messaging and the server.
 */
package com.jalnoria.android.chat.jobs

import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.text.format.Formatter
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.FileUtil
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.attachment.AttachmentPathResolver
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.group.queuedFrom
import com.jalnoria.android.chat.group.started
import com.jalnoria.android.chat.ui.textpreview.TextPreviewActivity
import android.content.Intent
import com.jalnoria.android.chat.media.EncryptedAttachmentAccess
import com.jalnoria.android.chat.media.MediaPreviewActivity
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.common.TextTruncationUtil
import com.jalnoria.android.chat.ui.ChatActivity
import com.jalnoria.android.chat.ui.ChatMessageListFragment
import com.jalnoria.android.chat.widget.AttachMessageView
import com.jalnoria.android.chat.util.FileEncryptionUtil
import com.jalnoria.android.chat.util.NewMessageEncryptor
import com.jalnoria.android.idleUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessageList
import com.jalnoria.server.HttpRequest
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.AttachmentStatus
import jalnoria.android.messageserialization.model.Mention
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import org.jalnoria.app.database.models.DBAttachmentModel
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.Config
import com.jalnoria.android.swipeBy
import com.jalnoria.android.touch
import android.os.Looper
import java.time.Duration
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * What Bob sends reaches Ann's app as it runs from home against the server stand-in: the files his
 * messages name are fetched, checked and kept encrypted; a long text reads in full; a tapped photo
 * opens the preview; a confidential one, viewed, is deleted and Bob told; a message that mentions
 * Ann marks her chat list.
 */
@RunWith(RobolectricTestRunner::class)
class ReceivedAttachmentTest {
    /**
     * One server per test instance; tearDown closes it.
     */
    private val server = loopbackServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each account is used here as a triple: first is the account and room id, second the
     * authorization value, third the identity key pair.
     */
    private val ann = server.account("Ann")
    private val bob = server.account("Bob")
    /**
     * Bob's identity keys held in memory as Base64, so send can encrypt as Bob without touching
     * the user manager, which home fills for Ann.
     */
    private val bobKeys = MemoryAccount(bob.first).apply {
        update(true) { aciIdentityPublicKey = Base64.encodeBytes(bob.third.publicKey.serialize()); aciIdentityPrivateKey = Base64.encodeBytes(bob.third.privateKey.serialize()) }
    }

    /** The conversations opened: closed after each test, or the one shown stays the current chat, whose messages count no unread. */
    private val opened = mutableListOf<ActivityController<ChatActivity>>()

    /**
     * Every opened chat goes through the full pause, stop, destroy cycle; messaging is stopped
     * before the server closes.
     */
    @After fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        stopMessaging()
        server.close()
    }

    /** Ann signed in on this device, online, her home open: it starts her messaging. */
    private fun home(): IndexActivity {
        // Account, auth and identity keys are set before the activity is built, because building
        // it starts messaging.
        globalServices.userManager.update {
            account = ann.first; baseAuth = ann.second
            aciIdentityPublicKey = Base64.encodeBytes(ann.third.publicKey.serialize())
            aciIdentityPrivateKey = Base64.encodeBytes(ann.third.privateKey.serialize())
        }
        // The active network is given the internet capability so the app sees itself online when
        // it starts.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // setup() runs create, start, resume and visible, so the home returned is fully shown.
        return Robolectric.buildActivity(IndexActivity::class.java).setup().get()
    }

    /** Bob's upload of [plain] as the app's sender makes it (encrypted under a new key); the attachment his message names, with [digest] when given. */
    private fun upload(plain: ByteArray, name: String, type: String, digest: ByteArray? = null): Attachment {
        // A fresh 64-byte random key per upload; the returned Attachment carries the same key so
        // Ann's app can decrypt what it downloads.
        val key = ByteArray(64).also(SecureRandom()::nextBytes)
        val source = File(app.cacheDir, name).apply { writeBytes(plain) }
        // The app's own FileEncryptionUtil writes the sealed copy to a sibling .up file, so the
        // uploaded bytes match what the app's sender would upload.
        val sealed = File(app.cacheDir, "$name.up").also { FileEncryptionUtil.encryptFile(source, it, key) }.readBytes()
        // Posted straight to the server's store handler with Bob's authorization; the JSON answer
        // carries the new attachment id under data.id.
        val answer = server.store.handle(HttpRequest("POST", "v1/attachments", emptyMap(), mapOf("authorization" to bob.second), sealed))
        val id = JsonParser.parseString(String(answer.body)).asJsonObject.getAsJsonObject("data")["id"].asString
        // The digest defaults to the SHA-256 of the sealed bytes; the forged uploads pass one the
        // bytes don't match. The size is the plain length, e.g. 200_000 for the report.
        return Attachment(id, 0L, type, key, plain.size, null, digest ?: MessageDigest.getInstance("SHA-256").digest(sealed), name, 0, 0, 0, null, AttachmentStatus.SUCCESS.code)
    }

    /** Bob seals [data] for Ann and sends it through the server. */
    private fun send(data: SignalServiceProtos.DataMessage) {
        // The data message is wrapped in a Content and serialized with the sender's own Gson.
        val plain = NewSignalServiceMessageSender.gson.toJson(SignalServiceProtos.Content(dataMessage = data)).toByteArray()
        val annKey = Base64.encodeBytes(ann.third.publicKey.serialize())
        // Encrypted as Bob for Ann's account, with Ann's public key as the only recipient key.
        val sealed = NewMessageEncryptor(EncryptionDataManager(bobKeys), Gson()).encryptContent(plain, For.Account(ann.first), mapOf(ann.first to annKey))
        // A CIPHERTEXT envelope holding the sealed bytes as Base64 without line wraps, timestamped
        // like the data message.
        val message = OutgoingPushMessage(SignalServiceProtos.Envelope.CIPHERTEXT, android.util.Base64.encodeToString(sealed, android.util.Base64.NO_WRAP), timestamp = data.timestamp)
        // A PUT to Ann's messages path with Bob's authorization queues the message on the server
        // for Ann's app to fetch.
        server.call("PUT", "v1/messages/${ann.first}", bob.second, Gson().toJson(OutgoingPushMessageList(ann.first, data.timestamp, listOf(message))))
    }

    /**
     * Null until Ann's app has written a row for the attachment's server id.
     */
    private fun status(attachment: Attachment) = wcdb.attachment.getFirstObject(DBAttachmentModel.id.eq(attachment.id))?.status

    /**
     * Waits, with a limit of 20_000, until every given attachment has SUCCESS; a missing row reads
     * null and keeps the wait going.
     */
    private fun received(vararg attachments: Attachment) = idleUntil(20_000) { attachments.all { status(it) == AttachmentStatus.SUCCESS.code } }

    /**
     * A 4x4 PNG filled with one colour, so each photo decodes as a real image and the photos
     * differ by colour.
     */
    private fun png(color: Int) = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    private fun conversation(): ChatMessageListFragment {
        // Bob's chat is opened by his account id and recorded in opened, so tearDown closes it and
        // the confidential helpers can reach it through single().
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.intent(app, bob.first)).setup().also { opened += it }.get()
        // The list fragment may sit inside another fragment, so top-level fragments and their
        // children are searched; single() fails if none or several are found.
        return chat.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<ChatMessageListFragment>().single()
    }

    @Test
    fun aReceivedFileIsFetchedCheckedAndKeptEncryptedWhereTheBubbleLooks() {
        // 200_000 bytes cycling through 0..250, so a wrong offset or a truncated copy shows in the
        // comparison.
        val bytes = ByteArray(200_000) { (it % 251).toByte() }
        val file = upload(bytes, "report.pdf", "application/pdf")
        val forged = upload(ByteArray(10) { 7 }, "forged.bin", "application/octet-stream", digest = ByteArray(32))
        send(SignalServiceProtos.DataMessage(body = "the report", timestamp = 1_000L, attachments = listOf(file)))
        send(SignalServiceProtos.DataMessage(timestamp = 2_000L, attachments = listOf(forged)))
        // home() comes after both sends, so both messages are already queued when Ann's messaging
        // starts.
        home()

        received(file)
        val stored = wcdb.attachment.getFirstObject(DBAttachmentModel.id.eq(file.id))!!
        // Resolved from id, name and stored path alone. Only plainPath.enc may exist, and
        // isReadable must accept it at the plain size of 200_000 bytes.
        val plainPath = AttachmentPathResolver.fileFor(Attachment(file.id, 0L, "", null, 0, null, null, "report.pdf", 0, 0, 0, stored.path, 0))!!
        assertTrue(EncryptedAttachmentAccess.isReadable(plainPath, bytes.size))
        assertTrue(File(plainPath + ".enc").isFile && !File(plainPath).exists())
        // With the key given, materializedFileFor yields a plain copy whose bytes must equal the
        // originals.
        val copy = AttachmentPathResolver.materializedFileFor(Attachment(file.id, 0L, "", file.key, 0, null, null, "report.pdf", 0, 0, 0, stored.path, 0), "m1")
        assertTrue(bytes.contentEquals(File(copy).readBytes()))
        // A file whose bytes don't match the digest its message names is not kept.
        idleUntil(20_000) { status(forged) == AttachmentStatus.INVALID.code }
        // No encrypted copy may remain under the forged attachment's message path.
        assertTrue(!EncryptedAttachmentAccess.hasEncrypted(File(FileUtil.getMessageAttachmentFilePath(forged.id), "forged.bin").path))
    }

    @Test
    fun aFileWhoseDownloadFailedItsDigestOrExpiredSaysSoOnItsBubble() {
        val good = upload(ByteArray(1_000) { 1 }, "good.pdf", "application/pdf")
        val forged = upload(ByteArray(10) { 7 }, "forged.bin", "application/octet-stream", digest = ByteArray(32))
        // gone names an id the server never stored, with good's key and digest, so its download
        // cannot succeed and its row must end EXPIRED.
        val gone = Attachment("dropped-by-the-server", 0L, "application/pdf", good.key, 1_000, null, good.digest, "gone.pdf", 0, 0, 0, null, AttachmentStatus.SUCCESS.code)
        // Timestamps 1_000, 1_001 and 1_002 put good, forged and gone in rows 0, 1 and 2.
        listOf(good, forged, gone).forEachIndexed { i, file -> send(SignalServiceProtos.DataMessage(timestamp = 1_000L + i, attachments = listOf(file))) }
        home()
        // Both failure states are awaited before good's success.
        idleUntil(20_000) { status(forged) == AttachmentStatus.INVALID.code && status(gone) == AttachmentStatus.EXPIRED.code }
        received(good)

        val rows = conversation().binding.recyclerViewMessage
        // Each poll measures and lays out the list at 1080 by 1920 so its rows are bound. The
        // third child of each bubble's AttachMessageView is read as the status line, counted only
        // when shown: good shows none, forged the fail text, gone the expired text.
        idleUntil {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 1920)
            (0..2).map { row ->
                val file = rows.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<AttachMessageView>(R.id.attach_content_view)
                (file?.getChildAt(2) as TextView?)?.takeIf { it.isShown }?.text?.toString()
            } == listOf(null, app.getString(R.string.chat_status_fail), app.getString(R.string.file_expired))
        }
    }

    @Test
    fun aReceivedLongTextReadsInFullFromItsFetchedFile() {
        // 10_000 characters, more than the 4_096 the body carries, so the full text can only come
        // from the attached file.
        val full = "word ".repeat(2_000)
        // text/x-signal-plain marks the upload as the message's long-text file, unlike the
        // text/plain file in the next test.
        val text = upload(full.toByteArray(), "long.txt", "text/x-signal-plain")
        send(SignalServiceProtos.DataMessage(body = full.take(4_096), timestamp = 1_000L, attachments = listOf(text)))
        home()
        received(text)

        val list = conversation()
        // The adapter fills asynchronously; single() then requires exactly one message.
        idleUntil { list.chatMessageAdapter.currentList.isNotEmpty() }
        val listed = list.chatMessageAdapter.currentList.single() as TextChatMessage
        // The dialog is given the file the message's attachment resolves to and the
        // 4_096-character body; the started TextPreviewActivity must carry all 10_000 characters.
        TextTruncationUtil.showFullTextDialogFromFile(TextView(list.requireContext()), AttachmentPathResolver.fileFor(listed.attachment!!), full.take(4_096), null, listed)
        assertEquals(full, list.requireActivity().started(TextPreviewActivity::class.java)!!.getStringExtra("text"))
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun aReceivedTxtFileShowsAsAFileWithItsNameAndSize() {
        // 300 lines of seven characters, 2_100 bytes, sent as a plain file.
        val notes = upload("agenda\n".repeat(300).toByteArray(), "notes.txt", "text/plain")
        send(SignalServiceProtos.DataMessage(timestamp = 1_000L, attachments = listOf(notes)))
        home()
        received(notes)

        val rows = conversation().binding.recyclerViewMessage
        val file = { rows.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<AttachMessageView>(R.id.attach_content_view) }
        // Each poll advances the main looper by one 16 ms frame so layout and binding run, until
        // the bubble is shown with a width.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); file()?.let { it.isShown && it.width > 0 } == true }
        // Child 0 must read the file name and child 1 the size as formatShortFileSize gives it for
        // 2_100 bytes.
        assertEquals(listOf("notes.txt", Formatter.formatShortFileSize(app, notes.size.toLong())), (0..1).map { (file()!!.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun aTappedPhotoOpensThePreviewOnTheConversationsPhotosAtItsOwnAndKeepsThePageShownWhenTurned() {
        // Red and green photos sent at 1_000 and 2_000 sit at rows 0 and 1.
        val first = upload(png(0xFFFF0000.toInt()), "a.png", "image/png")
        val second = upload(png(0xFF00FF00.toInt()), "b.png", "image/png")
        send(SignalServiceProtos.DataMessage(timestamp = 1_000L, attachments = listOf(first)))
        send(SignalServiceProtos.DataMessage(timestamp = 2_000L, attachments = listOf(second)))
        home()
        received(first, second)

        val list = conversation()
        val rows = list.binding.recyclerViewMessage
        // findViewHolderForAdapterPosition returns null for rows not laid out, so both rows must
        // be children before one is touched.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); rows.adapter?.itemCount == 2 && rows.childCount == 2 }
        // The second photo's bubble opens at its page; the first's at page 0, then swiped to the second's.
        for (row in listOf(1, 0)) {
            // The touch only records the started intent; the preview is then built from that
            // intent by hand.
            rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.contentContainer).touch()
            var opened: Intent? = null
            idleUntil { opened = list.requireActivity().started(MediaPreviewActivity::class.java); opened != null }
            val preview = Robolectric.buildActivity(MediaPreviewActivity::class.java, opened).setup()
            val pager = { preview.get().pager }
            // The pager holds both of the conversation's photos whichever is tapped, and opens at
            // the tapped row: 1 for the second, 0 for the first.
            assertEquals(2, pager().adapter!!.itemCount)
            assertEquals(row, pager().currentItem)
            // A swipe of half the pager width leftward moves page 0 to page 1, so both passes end
            // on page 1.
            if (row == 0) pager().swipeBy(-pager().width / 2f)
            assertEquals(1, pager().currentItem)
            // Landscape, then portrait again, each recreating the preview; page 1 must survive
            // every recreation.
            for (turn in listOf("+land", "+port")) { RuntimeEnvironment.setQualifiers(turn); preview.recreate(); assertEquals(1, pager().currentItem) }
            // The preview is closed before the other row is tapped.
            preview.pause().stop().destroy()
        }
    }

    /** Bob's confidential photos at 1_000, 2_000, ... received; his chat opened and the first one's bubble touched: the preview it starts, over the chat paused, then stopped, as Android covers it. */
    private fun previewOfFirstConfidentialPhoto(count: Int): Pair<ChatMessageListFragment, ActivityController<MediaPreviewActivity>> {
        // Colours are opaque black plus the index times 0x550000: 1 gives 0xFF550000, 2 gives
        // 0xFFAA0000; names run c1.png, c2.png, and so on.
        val photos = (1..count).map { upload(png(0xFF000000.toInt() or (0x550000 * it)), "c$it.png", "image/png") }
        // Timestamps are 1_000 times the position, each message sent with mode = 1.
        photos.forEachIndexed { i, photo -> send(SignalServiceProtos.DataMessage(timestamp = 1_000L * (i + 1), attachments = listOf(photo), mode = 1)) }
        home()
        received(*photos.toTypedArray())
        val list = conversation()
        val rows = list.binding.recyclerViewMessage
        // Waits until all count rows are bound, as findViewHolderForAdapterPosition needs.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); rows.adapter?.itemCount == count && rows.childCount == count }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.contentContainer).touch()
        var intent: Intent? = null
        idleUntil { intent = list.requireActivity().started(MediaPreviewActivity::class.java); intent != null }
        // single() requires the chat from conversation() to be the only one opened.
        opened.single().pause()
        return list to Robolectric.buildActivity(MediaPreviewActivity::class.java, intent).setup().also { opened.single().stop() }
    }

    /** Going back from the preview as Android runs it: the chat comes again before the preview goes. */
    private fun back(preview: ActivityController<MediaPreviewActivity>) {
        // restart() is needed because the helper that opened the preview left the chat stopped.
        preview.pause(); opened.single().restart().resume(); preview.stop().destroy()
    }

    /** The confidential-mode receipts from Ann that the server holds for Bob, by the timestamps each names. */
    private fun confidentialReceiptsToBob() = server.queuedFrom(bob, ann.first, Base64.encodeBytes(ann.third.publicKey.serialize()))
        .mapNotNull { it.receiptMessage }.filter { it.mode == SignalServiceProtos.Mode.CONFIDENTIAL }.map { it.timestamps }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun aViewedConfidentialPhotoIsDeletedOnceItsPreviewClosesAndItsSenderIsTold() {
        val (list, preview) = previewOfFirstConfidentialPhoto(2)
        // One page, though two photos were sent: the first confidential photo's preview shows that
        // photo alone.
        assertEquals(1, preview.get().pager.adapter!!.itemCount)
        back(preview)

        // After back, only the 2_000 message may remain, both in the adapter and in the database,
        // so the deletion is not merely on screen.
        idleUntil { list.chatMessageAdapter.currentList.map { it.timeStamp } == listOf(2_000L) }
        assertEquals(listOf(2_000L), wcdb.message.getAllObjects(DBMessageModel.roomId.eq(bob.first)).map { it.timeStamp })
        // The receipt arrives asynchronously; once present it must be exactly one receipt naming
        // only 1_000, not the unviewed 2_000.
        idleUntil { confidentialReceiptsToBob().isNotEmpty() }
        assertEquals(listOf(listOf(1_000L)), confidentialReceiptsToBob())
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun aConfidentialPhotoWhosePreviewIsTurnedStillTellsItsSenderOnceTheChatShowsAgain() {
        val (_, preview) = previewOfFirstConfidentialPhoto(1)
        preview.recreate() // the phone turned: the page is made anew while the chat stays covered
        // The receipt for 1_000 must still go out though the preview's first instance was
        // destroyed.
        back(preview)

        idleUntil { confidentialReceiptsToBob().isNotEmpty() }
        assertEquals(listOf(listOf(1_000L)), confidentialReceiptsToBob())
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun aTappedConfidentialPhotoNotOnTheDeviceOpensNoPreview() {
        // Two 100-byte files of repeated bytes sent as image/png.
        val photos = listOf("a.png", "b.png").map { upload(ByteArray(100) { 1 }, it, "image/png") }
        // Sent with mode = 1 under an id the server never stored, so its row ends EXPIRED and
        // nothing of it is on the device.
        val gone = Attachment("dropped-by-the-server", 0L, "image/png", photos[0].key, 100, null, photos[0].digest, "gone.png", 0, 0, 0, null, AttachmentStatus.SUCCESS.code)
        send(SignalServiceProtos.DataMessage(timestamp = 1_000L, attachments = listOf(gone), mode = 1))
        // Ordinary photos at 2_000 and 2_001 follow, giving rows 0 (gone), 1 and 2.
        photos.forEachIndexed { i, photo -> send(SignalServiceProtos.DataMessage(timestamp = 2_000L + i, attachments = listOf(photo))) }
        home()
        idleUntil(20_000) { status(gone) == AttachmentStatus.EXPIRED.code }
        received(*photos.toTypedArray())

        val list = conversation()
        val rows = list.binding.recyclerViewMessage
        // All three rows must be bound before they are touched.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); rows.childCount == 3 }
        // The confidential photo, then a photo after it: only the latter opens, on the conversation's two photos.
        for (row in listOf(0, 2)) rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.contentContainer).touch()
        // Both taps come before the wait; the intent found must be row 2's, whose pager holds the
        // two ordinary photos.
        var intent: Intent? = null
        idleUntil { intent = list.requireActivity().started(MediaPreviewActivity::class.java); intent != null }
        assertEquals(2, Robolectric.buildActivity(MediaPreviewActivity::class.java, intent).setup().get().pager.adapter!!.itemCount)
        // After a real 300 ms pause and a main looper idle, no further preview may have been
        // started.
        Thread.sleep(300) // time for a late second preview
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(list.requireActivity().started(MediaPreviewActivity::class.java))
    }

    @Test
    fun aMessageThatMentionsMeMarksItsChatUntilItsUnreadCountClears() {
        // Ann has chatted with Bob before: his chat is listed under his name.
        wcdb.room.insertObject(RoomModel().apply { roomId = bob.first; roomName = "Bob"; lastActiveTime = 500L })
        // The mention at offset 0 with length 4 covers "@Ann" and names Ann's account id.
        send(SignalServiceProtos.DataMessage(body = "@Ann look", timestamp = 1_000L, mentions = listOf(Mention(0, 4, ann.first))))
        // home() comes after the room insert and the send, so the room exists when the message is
        // received.
        val home = home()
        // The mention must first show as mentionType 2 on Bob's room row before the screen is
        // checked.
        idleUntil(20_000) { wcdb.room.getFirstObject(DBRoomModel.roomId.eq(bob.first))?.mentionType == 2 }
        val chats = home.findViewById<RecyclerView>(R.id.recycler_view_recent_message)
        idleUntil {
            // Each poll measures the list with spec 0 and lays it out at the measured height, so
            // the first row is bound and its textview_at marker can be checked.
            chats.measure(0, 0); chats.layout(0, 0, 1080, chats.measuredHeight)
            chats.getChildAt(0)?.findViewById<View>(R.id.textview_at)?.visibility == View.VISIBLE
        }

        // A DBRoomStore given a notification util that overrides nothing clears Bob's unread
        // state; mentionType must drop to 0 with it.
        com.jalnoria.android.messageserialization.db.store.DBRoomStore(object : com.jalnoria.android.base.utils.IMessageNotificationUtil {})
            .updateUnreadState(bob.first, 0, 0, 0L)
        assertEquals(0, wcdb.room.getFirstObject(DBRoomModel.roomId.eq(bob.first))!!.mentionType)
    }
}
