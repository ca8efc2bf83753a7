/*
 * Downloads one received attachment and records how the download ended. run looks up the row by
 * message and attachment id, streams the server's reply into a ".part" file beside the encrypted
 * path, and hashes it with SHA-256 while publishing percent progress. It then checks the hash
 * against the row's digest and renames the file into place. Each ending goes through finish, which
 * writes the status (and on success the plain path) to the row, clears the progress entry, signals
 * the bubble and refreshes the room. I/O errors clear progress and ask for a retry with backoff; a
 * job built without stored parameters gets its own queue per attachment id and a one-day lifespan.
 */
package com.jalnoria.android.chat.jobs

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.FileUtil
import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.base.utils.RoomChangeType
import com.jalnoria.android.chat.attachment.AttachmentPathResolver
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.fileshare.FileShareRepo
import com.jalnoria.android.chat.jobmanager.Data
import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobmanager.impl.BackoffUtil
import com.jalnoria.android.chat.jobmanager.impl.NetworkConstraint
import com.jalnoria.android.chat.media.EncryptedAttachmentAccess
import com.jalnoria.android.chat.message.attachmentProgress
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import jalnoria.android.messageserialization.model.AttachmentStatus
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.DBAttachmentModel
import org.jalnoria.app.database.toAttachment
import org.jalnoria.app.database.wcdb

/**
 * Fetches the file of a received attachment from the file server, checks it against the digest
 * the message carries, and keeps it as it came (encrypted under the attachment's key, the at-rest
 * form of [EncryptedAttachmentAccess]) beside the plain path the row then names. While it runs,
 * the bubble reads its progress ([attachmentProgress], announced on [FileUtil.progressUpdate]);
 * the row's status tells how it ended.
 */
class DownloadAttachmentJob(
    parameters: Job.Parameters?,
    private val messageId: String,
    private val roomId: String,
    private val attachmentId: String,
) : Job(parameters ?: Parameters.Builder()
    .setQueue("download_$attachmentId")
    .setLifespan(TimeUnit.DAYS.toMillis(1))
    .setMaxAttempts(-1)
    .addConstraint(NetworkConstraint.KEY)
    .build()) {

    /**
     * Hilt entry point through which run fetches the file-share repository, because Factory builds
     * this job by calling its constructor directly rather than by injection.
     */
    @dagger.hilt.EntryPoint
    @InstallIn(SingletonComponent::class)
    interface EntryPoint {
        fun getFileShareRepo(): FileShareRepo
    }

    override val factoryKey: String get() = KEY

    /**
     * Both ids must match, so every read and update touches only this attachment of this message;
     * the condition is rebuilt on each use.
     */
    private val where get() = DBAttachmentModel.messageId.eq(messageId).and(DBAttachmentModel.id.eq(attachmentId))

    /**
     * Only the three ids are stored; Factory.create reads them back under the same keys, so
     * renaming a key breaks jobs that are already stored.
     */
    override fun serialize(): Data = Data.Builder()
        .putString(KEY_MESSAGE_ID, messageId)
        .putString(KEY_ROOM_ID, roomId)
        .putString(KEY_ATTACHMENT_ID, attachmentId)
        .build()

    override suspend fun run(): Result = withContext(Dispatchers.IO) {
        // A row that no longer exists ends the job as a success, so a deleted attachment is never
        // retried.
        val attachment = wcdb.attachment.getFirstObject(where)?.toAttachment() ?: return@withContext Result.success()
        // This is the plain path the row will name; when the resolver gives none, the path falls
        // back to a file named after the id inside that id's attachment directory.
        val plain = AttachmentPathResolver.fileFor(attachment) ?: File(FileUtil.getMessageAttachmentFilePath(attachment.id), attachment.id).path
        try {
            val repo = EntryPointAccessors.fromApplication(ApplicationDependencies.getApplication(), EntryPoint::class.java).getFileShareRepo()
            val response = repo.download(attachment.id).execute()
            // A 404 is final: the row becomes EXPIRED without a path, and the job succeeds instead
            // of retrying.
            if (response.code() == 404) return@withContext finish(AttachmentStatus.EXPIRED, null)
            // Any other reply without a body, such as a Retrofit error response, becomes an
            // IOException and therefore a retry.
            val body = response.body() ?: throw IOException("download of $attachmentId answered ${response.code()}")
            val target = EncryptedAttachmentAccess.encryptedFile(plain)
            // Bytes go to the target path plus ".part" first, so only a complete, verified file
            // ever appears under the name that readers look for.
            val temp = File(target.path + ".part").also { it.parentFile?.mkdirs() }
            val digest = MessageDigest.getInstance("SHA-256")
            // An unknown length (-1) or an empty one gives null here, and then no progress is
            // published at all.
            val total = body.contentLength().takeIf { it > 0 }
            body.byteStream().use { input ->
                temp.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var read = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        digest.update(buffer, 0, n)
                        read += n
                        // The percent is read * 100 / total in Long arithmetic; for a 200,000-byte
                        // body, the first 65,536-byte read gives 32.
                        total?.let { progress((read * 100 / it).toInt()) }
                    }
                }
            }
            // A row without a digest skips the check; a mismatch deletes the partial file and ends
            // as INVALID rather than as a retry.
            if (attachment.digest != null && !MessageDigest.isEqual(digest.digest(), attachment.digest)) {
                temp.delete()
                L.w { "[$KEY] digest mismatch id=$attachmentId" }
                return@withContext finish(AttachmentStatus.INVALID, null)
            }
            // A failed rename counts as an I/O error, so the whole download is tried again.
            if (!temp.renameTo(target)) throw IOException("could not move $temp to $target")
            // The row gets the plain path, while the file on disk is the encrypted one derived
            // from it.
            finish(AttachmentStatus.SUCCESS, plain)
        } catch (e: CancellationException) {
            // Cancellation passes through unchanged; only the IOException branch below turns into
            // a retry, and any other exception leaves run.
            throw e
        } catch (e: IOException) {
            L.w { "[$KEY] retry id=$attachmentId attempt=$runAttempt err=${e.javaClass.simpleName} ${e.message}" }
            // The percent entry is dropped so that the next attempt starts without an old value.
            attachmentProgress.remove(attachmentId)
            // The delay grows with the attempt count, passed as runAttempt + 1, and MAX_BACKOFF_MS
            // is handed over as its bound.
            Result.retry(BackoffUtil.exponentialBackoff(runAttempt + 1, MAX_BACKOFF_MS))
        }
    }

    /** Out of time (a day) without reaching the server: the bubble offers a retry. */
    override fun onFailure() {
        // FAILED carries no path, so the row keeps whatever path it already had.
        finish(AttachmentStatus.FAILED, null)
    }

    private fun progress(percent: Int) {
        // put returns the previous percent; the bubble is signalled only when the value changes,
        // so many reads within the same percent emit once.
        if (attachmentProgress.put(attachmentId, percent) != percent) FileUtil.progressUpdate.tryEmit(attachmentId)
    }

    /** Writes how the download ended (and where the file now is) to the row, and lets the bubble show it; the job is done. */
    private fun finish(status: AttachmentStatus, path: String?): Result {
        wcdb.attachment.updateValue(status.code, DBAttachmentModel.status, where)
        // On every ending except success, the path column is left untouched.
        path?.let { wcdb.attachment.updateValue(it, DBAttachmentModel.path, where) }
        attachmentProgress.remove(attachmentId)
        // This is emitted after the removal, so the bubble finds the entry gone and shows the
        // final status instead.
        FileUtil.progressUpdate.tryEmit(attachmentId)
        RoomChangeTracker.trackRoom(roomId, RoomChangeType.REFRESH)
        // Every ending, including EXPIRED and INVALID, counts as a success for the job manager, so
        // none of them runs again.
        return Result.success()
    }

    companion object {
        /**
         * This key is not in MessagingPauseJobHold.SEND_JOB_KEYS, so downloads are not held while
         * messaging is paused.
         */
        const val KEY = "DownloadAttachmentJob"
        private const val KEY_MESSAGE_ID = "message_id"
        private const val KEY_ROOM_ID = "room_id"
        private const val KEY_ATTACHMENT_ID = "attachment_id"
        /**
         * This is the bound handed to the backoff calculation: 60 seconds.
         */
        private const val MAX_BACKOFF_MS = 60_000L
    }

    /** Rebuilds the job from its stored data. */
    class Factory : Job.Factory<DownloadAttachmentJob> {
        /**
         * A missing id makes requireNotNull throw IllegalArgumentException.
         */
        override fun create(parameters: Job.Parameters, data: Data): DownloadAttachmentJob = DownloadAttachmentJob(
            parameters,
            requireNotNull(data.getString(KEY_MESSAGE_ID)),
            requireNotNull(data.getString(KEY_ROOM_ID)),
            requireNotNull(data.getString(KEY_ATTACHMENT_ID)),
        )
    }
}
