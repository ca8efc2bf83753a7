package org.jalnoria.app.database.models

/** An attachment of a message, a quote or a forward. Stored through [DBAttachmentModel]. */
class AttachmentModel {
    var databaseId: Long = 0L
    var id: String = ""
    var messageId: String? = null
    var quoteModelDatabaseId: Long? = null
    var forwardModelDatabaseId: Long? = null
    var authorityId: Long = 0L
    var contentType: String? = null
    var key: ByteArray? = null
    var size: Int = 0
    var width: Int = 0
    var height: Int = 0
    var digest: ByteArray? = null
    var fileName: String? = null
    var flags: Int = 0
    var totalTime: Long? = null
    var amplitudes: String? = null
    var status: Int = 0
    var localId: String? = null
    var path: String? = null
    var fileHash: String? = null
}
