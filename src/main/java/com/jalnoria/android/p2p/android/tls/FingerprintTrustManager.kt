/*
 * Trusts a server chain only when the SHA-256 of its first certificate's DER encoding, as
 * lowercase hex, equals the expected fingerprint; otherwise CertificateException aborts the
 * handshake. SelfSignedCert derives its own fingerprint with certSha256Hex, so both sides use one
 * format.
 */
package com.jalnoria.android.p2p.android.tls

import com.jalnoria.android.base.log.lumberjack.L
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Locale
import javax.net.ssl.X509TrustManager

/**
 * 自定义 [X509TrustManager]：跳过 CA 校验，用 SHA-256 指纹比对判信任。
 *
 * 指纹不对直接 `CertificateException` 上抛。
 *
 * 大小写不敏感的 hex 比对放常量时间，防 timing side-channel。
 */
class FingerprintTrustManager(expectedFpHex: String) : X509TrustManager {

    /**
     * Trimmed and lowercased because certSha256Hex emits lowercase hex, so input like " AB12… "
     * still matches.
     */
    private val expectedFp = expectedFpHex.trim().lowercase(Locale.ROOT)

    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
        // 不校验客户端证书
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
        val first = chain?.firstOrNull() ?: throw CertificateException("[P2P][TLS] empty cert chain")
        val actualFp = certSha256Hex(first)
        if (!constantTimeEquals(actualFp, expectedFp)) {
            L.w { "[P2P][TLS] fingerprint mismatch exp=${expectedFp.take(12)} act=${actualFp.take(12)}" }
            throw CertificateException(
                "[P2P][TLS] fingerprint mismatch exp=${expectedFp.take(12)} act=${actualFp.take(12)}",
            )
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()

    private fun constantTimeEquals(a: String, b: String): Boolean {
        val aBytes = a.toByteArray()
        val bBytes = b.toByteArray()
        // Unequal lengths return at once; equal lengths are scanned fully, OR-ing each pair's XOR
        // so any mismatch leaves diff nonzero.
        if (aBytes.size != bBytes.size) return false
        var diff = 0
        for (i in aBytes.indices) diff = diff or (aBytes[i].toInt() xor bBytes[i].toInt())
        return diff == 0
    }

    companion object {
        fun certSha256Hex(cert: X509Certificate): String {
            val digest = MessageDigest.getInstance("SHA-256").digest(cert.encoded)
            // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64
            // characters.
            return digest.joinToString("") { "%02x".format(it) }
        }
    }
}
