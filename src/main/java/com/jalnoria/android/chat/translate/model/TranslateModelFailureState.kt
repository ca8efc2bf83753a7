/*
 * Keeps per-model download failure counts, reasons and retry deadlines in memory and mirrors every
 * change to DataStore as one JSON map keyed by model code. Call ensureLoaded before anything else,
 * because the getters and mutators only touch the in-memory map. Each mutation swaps in a new
 * immutable map, then persist writes a snapshot in the background. onFailure uses backoffDelayMs
 * to turn the new fail count into an absolute retry time.
 */
package com.jalnoria.android.chat.translate.model

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.translate.ModelId
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.utils.appScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// 每模型的失败状态 + 退避调度。纯副作用逻辑（不 emit 状态）。
//
//   ① 每个模型的失败次数独立维护 → 不同模型不互相影响；
//   ② 失败后按次数递增退避，最大 24h：
//      1 分钟 → 5 分钟 → 30 分钟 → 2 小时 → 24 小时。
//      第 5+ 次失败维持 24h；
//      成功 → 立刻清除该模型的全部失败记录；
//   ③ 全部记录序列化为一层 JSON，存于 TRANSLATE_MODEL_DOWNLOAD_STATE。
class TranslateModelFailureState internal constructor(
    private val appState: DataStore<Preferences>,
    private val gson: Gson,
) {
    /**
     * The map is never mutated in place, only replaced, so a reader always sees a whole map.
     */
    @Volatile private var records: Map<String, ModelFailureRecord> = emptyMap()
    @Volatile private var loaded: Boolean = false
    private val loadMutex = Mutex()

    suspend fun ensureLoaded() {
        if (loaded) return
        loadMutex.withLock {
            // Check again under the lock: another caller may have finished loading while this one
            // waited.
            if (loaded) return
            records = readFromDisk()
            // Set only after records is assigned, so the unlocked fast path never sees loaded
            // without data.
            loaded = true
        }
    }

    fun failCount(model: ModelId): Int = records[model.code]?.failCount ?: 0

    /** 倒计时绝对时间戳，0 表示不在倒计时。 */
    fun nextRetryAtMs(model: ModelId): Long = records[model.code]?.nextRetryAtMs ?: 0L

    fun onAttempt(model: ModelId) {
        val now = System.currentTimeMillis()
        val r = records[model.code] ?: ModelFailureRecord()
        put(model, r.copy(lastAttemptAtMs = now))
    }

    /** 返回退避结束时间（绝对毫秒）。 */
    fun onFailure(model: ModelId, reason: FailureReason): Long {
        val now = System.currentTimeMillis()
        val r = records[model.code] ?: ModelFailureRecord()
        // For example, a stored count of 2 becomes 3, which gives a 30-minute delay, so
        // nextRetryAt is now + 1,800,000 ms.
        val nextCount = r.failCount + 1
        val delayMs = backoffDelayMs(nextCount)
        val nextRetryAt = now + delayMs
        put(
            model, r.copy(
                failCount = nextCount,
                lastReason = reason.name,
                nextRetryAtMs = nextRetryAt,
            )
        )
        return nextRetryAt
    }

    /**
     * 不改 failCount、不动 nextRetryAtMs；只标记原因。
     */
    fun onStuck(model: ModelId) {
        val r = records[model.code] ?: ModelFailureRecord()
        put(model, r.copy(lastReason = "STUCK_NO_PROGRESS"))
    }

    fun onSuccess(model: ModelId) {
        reset(model)
    }

    fun reset(model: ModelId) {
        // With no record there is nothing to remove, so no disk write is scheduled.
        if (records[model.code] == null) return
        records = records - model.code
        persist()
    }

    /** 清空所有模型失败状态。 */
    fun clear() {
        records = emptyMap()
        // Marking the state as loaded stops a later ensureLoaded from replacing this empty map
        // with older disk contents.
        loaded = true
        persist()
    }

    private fun put(model: ModelId, record: ModelFailureRecord) {
        records = records + (model.code to record)
        persist()
    }

    private fun persist() {
        // The map is captured before launching, so the write stores the state as it was at this
        // call.
        val snapshot = records
        appScope.launch {
            runCatching {
                appState.edit { it[AppStateKeys.TRANSLATE_MODEL_DOWNLOAD_STATE] = gson.toJson(snapshot) }
            }.onFailure { L.w { "[TranslateModel] persist failure state failed: ${it.stackTraceToString()}" } }
        }
    }

    private suspend fun readFromDisk(): Map<String, ModelFailureRecord> {
        val raw = runCatching {
            appState.data.first()[AppStateKeys.TRANSLATE_MODEL_DOWNLOAD_STATE]
        }.getOrNull().orEmpty()
        // A missing key or a failed read both end here and start with no records.
        if (raw.isEmpty()) return emptyMap()
        return runCatching {
            val type = object : TypeToken<Map<String, ModelFailureRecord>>() {}.type
            // Gson can return null, for example for the literal JSON null, so that case falls back
            // to an empty map.
            gson.fromJson<Map<String, ModelFailureRecord>>(raw, type) ?: emptyMap()
        }.getOrElse {
            L.w { "[TranslateModel] failure state unreadable, starting clean: ${it.stackTraceToString()}" }
            emptyMap()
        }
    }
}

private const val MINUTE_MS = 60L * 1000L

/**
 * 退避延迟阶梯。
 *   failCount<=1 → 1 分钟
 *   failCount=2 → 5 分钟
 *   failCount=3 → 30 分钟
 *   failCount=4 → 2 小时
 *   failCount=5+ → 24 小时
 */
fun backoffDelayMs(failCount: Int): Long = when {
    // A count of zero or below also gets the 1-minute step.
    failCount <= 1 -> MINUTE_MS * 1L
    failCount == 2 -> MINUTE_MS * 5L
    failCount == 3 -> MINUTE_MS * 30L
    // A count of 4 gives 2 × 60 minutes = 7,200,000 ms.
    failCount == 4 -> MINUTE_MS * 60L * 2L
    else -> MINUTE_MS * 60L * 24L
}
