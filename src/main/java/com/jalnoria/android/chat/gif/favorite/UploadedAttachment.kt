/*
 * Describes an uploaded attachment whose equality and hashing use only fileHash and authorizeId,
 * ignoring the ByteArray key and digest.
 */
package com.jalnoria.android.chat.gif.favorite

data class UploadedAttachment(
  val attachmentId: String,
  val authorizeId: Long,
  val key: ByteArray,
  val digest: ByteArray,
  val fileHash: String,
  val fileSize: Int,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UploadedAttachment) return false
    // Two uploads with an equal hash and authorizeId but different attachmentIds compare equal.
    return fileHash == other.fileHash && authorizeId == other.authorizeId
  }

  override fun hashCode(): Int {
    var result = fileHash.hashCode()
    result = 31 * result + authorizeId.hashCode()
    return result
  }
}
