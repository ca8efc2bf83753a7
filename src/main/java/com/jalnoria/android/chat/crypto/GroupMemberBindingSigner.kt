package com.jalnoria.android.chat.crypto

import com.jalnoria.android.base.utils.Base64
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.HKDFParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import uniffi.dtproto.DtProtoException

/**
 * Signs the membership of accounts added to an encrypted group with the group's binding key, which
 * is derived from its key R_group: members who hold R_group can check who was bound to it.
 */
class GroupMemberBindingSigner {
    /** Each of [ids] -> Base64 Ed25519 signature of it under the binding key of [rGroup]. */
    fun sign(rGroup: ByteArray, ids: List<String>): Map<String, String> {
        val key = Ed25519PrivateKeyParameters(bindingSeed(rGroup), 0)
        return ids.associateWith { id ->
            val bytes = id.toByteArray()
            Base64.encodeBytes(Ed25519Signer().apply { init(true, key); update(bytes, 0, bytes.size) }.generateSignature())
        }
    }

    private fun bindingSeed(rGroup: ByteArray): ByteArray {
        if (rGroup.isEmpty()) throw DtProtoException.InvalidRGroupLength("empty R_group")
        return ByteArray(32).also {
            HKDFBytesGenerator(SHA256Digest()).apply { init(HKDFParameters(rGroup, null, "group-member-binding".toByteArray())) }
                .generateBytes(it, 0, it.size)
        }
    }
}
