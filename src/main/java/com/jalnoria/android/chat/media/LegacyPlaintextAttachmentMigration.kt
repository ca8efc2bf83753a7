package com.jalnoria.android.chat.media

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.util.FileEncryptionUtil
import org.jalnoria.app.database.wcdb
import java.io.File

/**
 * Attachments that older versions kept in plain form: each gets its encrypted at-rest copy
 * ([EncryptedAttachmentAccess]) under its own key; once every copy is made, the plain files are purged.
 * Each pass runs once per install (a flag in the app's preferences).
 */
object LegacyPlaintextAttachmentMigration {
    private const val PREFS = "legacy_plaintext_attachments"
    private const val KEY_ENCRYPTED = "encrypted"
    private const val KEY_PURGED = "purged"

    private val prefs get() = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Encrypts the plain file of every attachment row that has no encrypted copy yet. */
    fun runIfNeeded() {
        if (prefs.getBoolean(KEY_ENCRYPTED, false)) return
        var failed = 0
        wcdb.attachment.getAllObjects().forEach { row ->
            val path = row.path ?: return@forEach
            val plain = File(path)
            if (!plain.isFile || EncryptedAttachmentAccess.hasEncrypted(path) || row.key?.size != 64) return@forEach
            runCatching { FileEncryptionUtil.encryptFile(plain, EncryptedAttachmentAccess.encryptedFile(path), row.key!!) }
                .onFailure { failed++; L.w { "[FileCleanup] encrypting attachment ${row.id} failed: $it" } }
        }
        if (failed == 0) prefs.edit().putBoolean(KEY_ENCRYPTED, true).apply()
    }

    /** Deletes plain files whose encrypted copy is present, once the encryption pass has completed. */
    fun purgeRedundantPlaintextIfNeeded() {
        if (!prefs.getBoolean(KEY_ENCRYPTED, false) || prefs.getBoolean(KEY_PURGED, false)) return
        wcdb.attachment.getAllObjects().forEach { row ->
            val path = row.path ?: return@forEach
            if (EncryptedAttachmentAccess.hasEncrypted(path)) File(path).delete()
        }
        prefs.edit().putBoolean(KEY_PURGED, true).apply()
    }
}
