/*
 * Supplies a stable self-signed TLS identity. loadOrCreate reuses the PEM kept by CertStorage when
 * it decodes, or else generates a new certificate and key and saves both. Each instance carries
 * its certificate's SHA-256 hex fingerprint, and sslServerSocketFactory turns the held key into a
 * TLS server socket factory.
 */
package com.jalnoria.android.p2p.android.tls

import com.jalnoria.android.base.log.lumberjack.L
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocketFactory
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/**
 * 自签 TLS 证书。
 *
 * 持久化到 [CertStorage] 指定目录（PEM 格式），同一设备跨启动稳定。
 *
 * 证书只用作 TLS 通道加密；身份校验走 SHA-256 指纹比对
 * （由 [FingerprintTrustManager] 验证），不依赖证书链。
 */
class SelfSignedCert private constructor(
    val held: HeldCertificate,
    val sha256Fingerprint: String,
) {
    /** 返回可用于 [javax.net.ssl.SSLServerSocket] 的 [SSLServerSocketFactory]。 */
    fun sslServerSocketFactory(): SSLServerSocketFactory {
        // Only the held certificate and its private key are supplied as the server's key material.
        val handshake = HandshakeCertificates.Builder()
            .heldCertificate(held)
            .build()
        return SSLContext.getInstance("TLS").apply {
            // A null SecureRandom makes the SSLContext use its default source.
            init(arrayOf(handshake.keyManager), arrayOf(handshake.trustManager), null)
        }.serverSocketFactory
    }

    companion object {
        const val CERT_COMMON_NAME = "tt-p2p"

        /**
         * 从 [storage] 读取证书；不存在或解析失败则重新生成并写入。
         *
         * [localIp] 非空时写入 SubjectAlternativeName 扩展。
         */
        fun loadOrCreate(storage: CertStorage, localIp: String? = null): SelfSignedCert {
            // A missing or unreadable file, or a PEM that fails to decode, falls through to
            // generating a new certificate.
            storage.loadPem()?.let { pem ->
                val held = runCatching { HeldCertificate.decode(pem) }
                    .onFailure { L.w { "[P2P][TLS] stored cert decode failed, regenerating: ${it.message}" } }
                    .getOrNull()
                if (held != null) return fromHeld(held)
            }
            val builder = HeldCertificate.Builder().commonName(CERT_COMMON_NAME)
            // Without localIp the certificate carries only the common name.
            if (localIp != null) builder.addSubjectAlternativeName(localIp)
            val held = builder.build()
            // Certificate PEM and PKCS#8 key PEM are joined into one text that
            // HeldCertificate.decode reads back later; if the write fails, a later call cannot
            // recover this certificate, and its fingerprint changes.
            storage.savePem(held.certificatePem() + held.privateKeyPkcs8Pem())
            L.i { "[P2P][TLS] generated new self-signed cert" }
            return fromHeld(held)
        }

        private fun fromHeld(held: HeldCertificate): SelfSignedCert =
            SelfSignedCert(held, FingerprintTrustManager.certSha256Hex(held.certificate))
    }
}
