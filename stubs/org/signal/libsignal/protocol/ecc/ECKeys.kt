// Stand-in for the Curve25519 keys of libsignal-client (org.signal:libsignal-client), whose served
// jar has no native library for every machine this project builds on (see README, "Stand-ins in
// stubs/"). Only the members the app calls; key agreement is X25519 and signatures are XEdDSA over
// the same key, the arithmetic handed on to BouncyCastle where it offers it.
package org.signal.libsignal.protocol.ecc

import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters
import org.bouncycastle.crypto.params.X25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer

/** A public key: its type byte (5) then the 32-byte Montgomery u coordinate. */
class ECPublicKey(serialized: ByteArray) {
    private val u: ByteArray

    init {
        require(serialized.size == 33 && serialized[0] == DJB_TYPE) { "bad public key" }
        u = serialized.copyOfRange(1, 33)
    }

    fun serialize(): ByteArray = byteArrayOf(DJB_TYPE) + u

    fun getPublicKeyBytes(): ByteArray = u.copyOf()

    /** True when [signature] is this key's XEdDSA signature of [message]. */
    fun verifySignature(message: ByteArray, signature: ByteArray): Boolean =
        signature.size == 64 && Ed25519Signer().run {
            init(false, Ed25519PublicKeyParameters(XEdDSA.edwardsKey(u), 0))
            update(message, 0, message.size)
            verifySignature(signature)
        }

    override fun equals(other: Any?): Boolean = other is ECPublicKey && other.u.contentEquals(u)

    override fun hashCode(): Int = u.contentHashCode()

    companion object {
        const val DJB_TYPE: Byte = 5
    }
}

/** A private key: the clamped 32-byte scalar. */
class ECPrivateKey(serialized: ByteArray) {
    private val k: ByteArray = serialized.copyOf().also { require(it.size == 32) { "bad private key" } }

    fun serialize(): ByteArray = k.copyOf()

    fun publicKey(): ECPublicKey =
        ECPublicKey(byteArrayOf(ECPublicKey.DJB_TYPE) + X25519PrivateKeyParameters(k, 0).generatePublicKey().encoded)

    /** The X25519 shared secret of this key and [publicKey]. */
    fun calculateAgreement(publicKey: ECPublicKey): ByteArray = ByteArray(32).also {
        X25519PrivateKeyParameters(k, 0).generateSecret(X25519PublicKeyParameters(publicKey.getPublicKeyBytes(), 0), it, 0)
    }

    /** The XEdDSA signature (64 bytes) of [message] with this key. */
    fun calculateSignature(message: ByteArray): ByteArray = XEdDSA.sign(k, message)
}

class ECKeyPair(val publicKey: ECPublicKey, val privateKey: ECPrivateKey) {
    companion object {
        fun generate(): ECKeyPair {
            val k = ByteArray(32).also { SecureRandom().nextBytes(it) }
            k[0] = (k[0].toInt() and 248).toByte()
            k[31] = ((k[31].toInt() and 127) or 64).toByte()
            val privateKey = ECPrivateKey(k)
            return ECKeyPair(privateKey.publicKey(), privateKey)
        }
    }
}

/** XEdDSA on the twisted Edwards form of Curve25519, in affine coordinates. */
internal object XEdDSA {
    private val P = BigInteger.ONE.shiftLeft(255) - BigInteger.valueOf(19)
    private val Q = BigInteger.ONE.shiftLeft(252) + BigInteger("27742317777372353535851937790883648493")
    private val D = BigInteger.valueOf(-121665).mod(P) * BigInteger.valueOf(121666).modInverse(P) % P
    private val BASE = BigInteger("15112221349535400772501151409588531511454012693041857206046113283949847762202") to
        BigInteger("46316835694926478169428394003475163141307993866256225615783033603165251855960")

    private fun add(a: Pair<BigInteger, BigInteger>, b: Pair<BigInteger, BigInteger>): Pair<BigInteger, BigInteger> {
        val t = D * a.first % P * b.first % P * a.second % P * b.second % P
        val x = (a.first * b.second + b.first * a.second) % P * (BigInteger.ONE + t).modInverse(P) % P
        val y = (a.second * b.second + a.first * b.first) % P * (BigInteger.ONE - t).mod(P).modInverse(P) % P
        return x to y
    }

    private fun times(n: BigInteger): Pair<BigInteger, BigInteger> {
        var result = BigInteger.ZERO to BigInteger.ONE
        for (i in n.bitLength() - 1 downTo 0) {
            result = add(result, result)
            if (n.testBit(i)) result = add(result, BASE)
        }
        return result
    }

    private fun littleEndian(bytes: ByteArray) = BigInteger(1, bytes.reversedArray())

    private fun bytes32(n: BigInteger): ByteArray {
        val big = n.toByteArray().takeLast(32).toByteArray()
        return (ByteArray(32 - big.size) + big).reversedArray()
    }

    private fun encode(point: Pair<BigInteger, BigInteger>): ByteArray = bytes32(point.second).also {
        if (point.first.testBit(0)) it[31] = (it[31].toInt() or 0x80).toByte()
    }

    private fun sha512(vararg parts: ByteArray): BigInteger =
        littleEndian(MessageDigest.getInstance("SHA-512").apply { parts.forEach(::update) }.digest()).mod(Q)

    /** The Edwards public key (sign bit 0) that belongs to Montgomery [u]. */
    fun edwardsKey(u: ByteArray): ByteArray {
        val value = littleEndian(u).clearBit(255).mod(P)
        return bytes32((value - BigInteger.ONE).mod(P) * (value + BigInteger.ONE).modInverse(P) % P)
    }

    fun sign(k: ByteArray, message: ByteArray): ByteArray {
        val scalar = littleEndian(k)
        val point = times(scalar)
        // XEdDSA signs with the key whose Edwards point has sign bit 0: negate both when it is 1.
        val odd = point.first.testBit(0)
        val a = if (odd) scalar.negate().mod(Q) else scalar.mod(Q)
        val publicKey = encode(if (odd) point.first.negate().mod(P) to point.second else point)
        val nonce = ByteArray(64).also { SecureRandom().nextBytes(it) }
        val prefix = ByteArray(32) { 0xFF.toByte() }.also { it[0] = 0xFE.toByte() }
        val r = sha512(prefix, bytes32(a), message, nonce)
        val rEncoded = encode(times(r))
        val s = (r + sha512(rEncoded, publicKey, message) * a).mod(Q)
        return rEncoded + bytes32(s)
    }
}
