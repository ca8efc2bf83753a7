package jalnoria.android.messageserialization.model

/**
 * A file of a message. [authorityId] is the server's id of the uploaded file, [key] and [digest]
 * decrypt and check it; [flags] is 1 for a voice message and 4 for a GIF; [path] is the local file.
 */
class Attachment(
    var id: String,
    var authorityId: Long,
    var contentType: String,
    var key: ByteArray?,
    var size: Int,
    var thumbnail: ByteArray?,
    var digest: ByteArray?,
    var fileName: String?,
    var flags: Int,
    var width: Int,
    var height: Int,
    var path: String?,
    var status: Int,
    var totalTime: Long? = null,
    var amplitudes: String? = null,
    var localId: String? = null,
    var fileHash: String? = null,
)

/** Download/upload state of an attachment as stored in [Attachment.status]. */
enum class AttachmentStatus(val code: Int) {
    LOADING(0), FAILED(1), PAUSED(2), SUCCESS(3), INVALID(4), EXPIRED(5);

    companion object {
        fun of(code: Int): AttachmentStatus? = entries.firstOrNull { it.code == code }
    }
}

const val ATTACHMENT_FLAG_VOICE = 1
const val ATTACHMENT_FLAG_GIF = 4

val Attachment.isAudioMessage: Boolean get() = flags == ATTACHMENT_FLAG_VOICE

val Attachment.isImage: Boolean get() = contentType.startsWith("image/")

val Attachment.isVideo: Boolean get() = contentType.startsWith("video/")

/** A long text the composer sent as a text file, under its own content type. */
fun Attachment.isLongText(): Boolean = contentType == "text/x-signal-plain"
