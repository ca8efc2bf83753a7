/*
 * Keeps one PEM text in a fixed-name file under dir; loadPem returns null when the file is missing
 * or unreadable, and savePem overwrites it, logging I/O failures instead of throwing.
 */
package com.jalnoria.android.p2p.android.tls

import com.jalnoria.android.base.log.lumberjack.L
import java.io.File

/**
 * SelfSignedCert PEM 文件持久化。
 *
 * PEM 文件至少含 CERTIFICATE + PRIVATE KEY 两段，[SelfSignedCert] 只关心证书那段算指纹。
 */
class CertStorage(private val dir: File) {

    private val pemFile: File get() = File(dir, PEM_FILE_NAME)

    fun loadPem(): String? {
        if (!pemFile.exists()) return null
        return runCatching { pemFile.readText() }
            .onFailure { L.w { "[P2P][TLS] cert PEM read failed: ${it.message}" } }
            .getOrNull()
    }

    fun savePem(pem: String) {
        // mkdirs runs first so the first save still works when dir does not exist yet.
        runCatching { dir.mkdirs(); pemFile.writeText(pem) }
            .onFailure { L.w { "[P2P][TLS] cert PEM write failed: ${it.message}" } }
    }

    companion object {
        private const val PEM_FILE_NAME = "p2p_self_signed_cert.pem"
    }
}
