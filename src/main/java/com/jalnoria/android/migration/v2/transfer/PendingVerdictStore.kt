/*
 * Persists at most one pending verdict as JSON under a single preferences key and reads it back
 * with a 24-hour age limit. save writes it directly, while saveEdit and deleteIfSession return
 * edits that callers apply inside their own DataStore transaction. load wraps loadOrThrow and
 * turns read errors into null. loadOrThrow clears an expired or undecodable entry only if the
 * stored text is still unchanged. Cancellation is rethrown rather than logged.
 */
package com.jalnoria.android.migration.v2.transfer

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.PendingVerdictEdit
import com.jalnoria.android.base.storage.AppStateKeys
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

// [INPUT] 依赖 DataStore<Preferences> 持久化待补发的终局 verdict 凭据
// [OUTPUT] 对外提供 PendingVerdictStore.save/saveEdit/deleteIfSession/load/loadOrThrow
@Singleton
class PendingVerdictStore @Inject constructor(
    private val store: DataStore<Preferences>,
) {
    private val gson = Gson()

    /**
     * 普通入口保持 fail-open：写入失败只记日志，不向上抛出。
     */
    suspend fun save(pending: PendingVerdict) {
        runCatching {
            // Reuses saveEdit so that standalone saves and edits composed into other transactions
            // write the same JSON.
            store.edit { prefs -> saveEdit(pending).apply(prefs) }
        }.onFailure { e ->
            if (e is CancellationException) throw e
            L.w { "[MigrationV2][P2P][Tx] pending verdict not saved: ${e.message}" }
        }
    }

    fun saveEdit(pending: PendingVerdict): PendingVerdictEdit =
        PendingVerdictEdit { prefs ->
            prefs[AppStateKeys.MIGRATION_PENDING_VERDICT] = gson.toJson(pending)
        }

    fun deleteIfSession(sessionId: String): PendingVerdictEdit =
        PendingVerdictEdit { prefs ->
            prefs[AppStateKeys.MIGRATION_PENDING_VERDICT]?.let { raw ->
                val shouldDrop = decode(raw)?.session?.sessionId == sessionId
                if (shouldDrop) {
                    prefs.remove(AppStateKeys.MIGRATION_PENDING_VERDICT)
                } else {
                    L.i { "[MigrationPause] event=pending_verdict_kept reason=other_session" }
                }
            }
        }

    /**
     * 普通读口保持 fail-open：读取异常只记日志并返回 null，取消仍向上抛出。
     */
    suspend fun load(now: Long = System.currentTimeMillis()): PendingVerdict? {
        return try {
            loadOrThrow(now)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[MigrationV2][P2P][Tx] event=pending_verdict_read_failed error=${e.javaClass.simpleName}" }
            null
        }
    }

    /**
     * 严格读口：无凭据是确定的 no-op，但读取异常必须向上报告。
     * 过期或无法解析的凭据仅在存储内容未变时清除（compare-and-swap），清除失败只记日志。
     */
    suspend fun loadOrThrow(now: Long = System.currentTimeMillis()): PendingVerdict? {
        val raw = store.data.first()[AppStateKeys.MIGRATION_PENDING_VERDICT] ?: return null
        val pending = decode(raw)
        // Example: with bodySentAt one hour ago, the age is 3,600,000 ms, which is within
        // MAX_AGE_MS. An entry exactly 86,400,000 ms old still passes because the check uses <=.
        if (pending != null && now - pending.bodySentAt <= MAX_AGE_MS) return pending

        runCatching {
            store.edit { prefs ->
                if (prefs[AppStateKeys.MIGRATION_PENDING_VERDICT] == raw) {
                    prefs.remove(AppStateKeys.MIGRATION_PENDING_VERDICT)
                }
            }
        }.onFailure { clearError ->
            if (clearError is CancellationException) throw clearError
            L.w { "[MigrationV2][P2P][Tx] event=pending_verdict_clear_failed error=${clearError.javaClass.simpleName}" }
        }
        return null
    }

    private fun decode(raw: String): PendingVerdict? {
        val decoded = runCatching { gson.fromJson(raw, PendingVerdict::class.java) }.getOrNull()
        // An entry without a session or sessionId is treated as undecodable, so it is never
        // matched by deleteIfSession and is cleared by loadOrThrow.
        return decoded?.takeIf { it.session != null && it.session?.sessionId != null }
    }

    /**
     * 凭据最长有效期：超过视为不再补发，避免陈旧凭据永久驻留。
     */
    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        const val MAX_AGE_MS = 24L * 60 * 60 * 1000
    }
}
