/*
 * Keeps a migration pause record in DataStore under one preferences key and mirrors it into a
 * MessagingGate. load reads the key once at startup and publishes it, retrying until the gate
 * leaves Loading. Every change goes through write: it runs inside the mutex and NonCancellable,
 * and it reads the current state from the preferences being edited. The step then decides the next
 * state, and the key is saved or removed before stored is updated and the gate is told. A logout
 * hold sits between the stored state and what the gate sees: clearForLogout sets it and
 * discardIfOutOfScope releases it.
 */
package com.jalnoria.android.base.migration.pause

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.utils.getAppScope
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 迁移期间消息管线暂停门禁（[MigrationPauseRecord]）。
 *
 * 所有记录变更经本类串行，写成功后才发布给订阅方。
 */
@Singleton
class MigrationMessagePause @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val gate: MessagingGate,
) {
    /** 最近一次读盘或写盘得到的记录状态，不含登出保持。 */
    @Volatile
    private var stored: MessagingPauseState = MessagingPauseState.Loading

    /** 读盘、写入与发布串行。 */
    private val writeMutex = Mutex()

    /**
     * 登出清掉记录后为 true：此时向 gate 发布无记录的 Paused，
     * 直到登录后的范围校验释放它。
     */
    private var logoutHold = false

    /**
     * onChanged and state come from the gate, so they include the logout hold. record and
     * hasRecord read stored, which never includes the hold.
     */
    val onChanged: StateFlow<MessagingPauseState> get() = gate.onChanged
    val state: MessagingPauseState get() = gate.state
    val record: MigrationPauseRecord? get() = (stored as? MessagingPauseState.Paused)?.record
    val hasRecord: Boolean get() = stored is MessagingPauseState.Paused

    // 在给定作用域里后台读盘。
    fun startLoad(scope: CoroutineScope = getAppScope()) {
        // Returns at once; a failing read keeps retrying inside this scope until the scope is
        // cancelled.
        scope.launch { load() }
    }

    /**
     * 读盘、发布。
     *
     * 读失败就按退避一直重试，期间 gate 保持 Loading。
     */
    suspend fun load() {
        var attempt = 0
        // The loop ends once the gate leaves Loading, either because this read published or
        // because a write published first.
        while (gate.state == MessagingPauseState.Loading) {
            try {
                // 在临界区里读盘，与写入串行。
                writeMutex.withLock {
                    // Checked again under the lock: a write that got the lock first has already
                    // published newer state, and decoding the disk again here would be redundant.
                    if (gate.state == MessagingPauseState.Loading) {
                        val decoded = stateOf(dataStore.data.first()[AppStateKeys.MIGRATION_MESSAGE_PAUSE])
                        stored = decoded
                        gate.publish(decoded)
                        L.i { "[MigrationPause] event=load_done state=${MessagingGate.describe(decoded)} attempts=${attempt + 1}" }
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it ends the loop instead of counting as a failed
                // read.
                throw e
            } catch (e: Exception) {
                // 计数后按退避重试。
                attempt++
                L.w { "[MigrationPause] event=load_failed attempt=$attempt error=${e::class.java.simpleName}" }
                // The wait grows with each failure, as computed in backoffMs.
                delay(backoffMs(attempt))
            }
        }
    }

    /**
     * 迁移开始：门开着时建一条 EXPORTING 记录并暂停。
     *
     * 已有记录时不覆盖，返回 false。
     */
    suspend fun begin(
        owner: String,
        accountScope: String,
        credentialHash: String,
        now: Long = System.currentTimeMillis(),
    ): Boolean {
        val initial = MigrationPauseRecord(
            owner,
            MigrationPausePhase.EXPORTING,
            accountScope,
            credentialHash,
            null,
            now,
        )
        var created = false
        // The step only creates a record when the key is absent. An undecodable record is
        // Paused(null), so begin refuses it as well.
        val written = write("begin") { current, _ ->
            if (current == MessagingPauseState.Open) {
                created = true
                MessagingPauseState.Paused(initial)
            } else {
                current
            }
        }
        // A failed write returns false without this log, because write has already logged the
        // failure.
        if (written && !created) {
            L.w { "[MigrationPause] event=begin_rejected owner=${owner.take(8)} reason=record_exists" }
        }
        return written && created
    }

    /**
     * The pending edit is written in the same DataStore edit, and only if the record's committing
     * step returns Applied.
     */
    suspend fun committing(owner: String, sessionId: String, pending: PendingVerdictEdit? = null): PauseTransition =
        transform("upload_committing", alsoApply = pending) { it.committing(owner, sessionId) }

    suspend fun finish(
        owner: String?,
        sessionId: String?,
        outcome: MigrationPauseOutcome,
        onApplied: PendingVerdictEdit? = null,
    ): PauseTransition {
        // The reason is verdict_ followed by the outcome's enum name in lower case.
        val reason = "verdict_${outcome.name.lowercase()}"
        // owner 为空时，别家的导出按无记录处理。
        return transform(reason, onApplied, otherIsNoRecord = owner == null) {
            it.finishing(owner, sessionId, outcome)
        }
    }

    /**
     * 当前暂停记录不属于 [sessionId] 时才应用 [edit]；暂停状态不变。
     */
    suspend fun editPendingUnlessHeld(sessionId: String?, edit: PendingVerdictEdit): Boolean {
        var held = false
        val written = write("pending_release") { current, prefs ->
            held = sessionId != null && (current as? MessagingPauseState.Paused)?.record?.sessionId == sessionId
            if (!held) edit.apply(prefs)
            current
        }
        if (held) {
            L.i { "[MigrationPause] event=pending_verdict_kept reason=held_by_pause" }
        }
        return written
    }

    suspend fun clear(owner: String?, reason: String): Boolean =
        write(reason) { current, prefs ->
            when {
                // With no record, nothing changes and the pending verdict is left alone.
                current !is MessagingPauseState.Paused -> current
                // owner 为空：不论归属一律清掉，连同待定裁决。
                owner == null -> {
                    prefs.remove(AppStateKeys.MIGRATION_PENDING_VERDICT)
                    MessagingPauseState.Open
                }
                // A matching owner clears the record but, unlike the null-owner branch, keeps the
                // pending verdict.
                current.record?.owner == owner -> MessagingPauseState.Open
                else -> current
            }
        }

    /**
     * 登出：清掉暂停记录和待定裁决，并让 gate 保持关闭，直到登录后的范围校验释放。
     *
     * @return 写盘是否成功。
     */
    suspend fun clearForLogout(): Boolean =
        write("logout", keepClosed = true) { current, prefs ->
            prefs.remove(AppStateKeys.MIGRATION_PENDING_VERDICT)
            // The pending verdict is removed even when there is no record. The hold is set only if
            // a record was actually removed.
            if (current is MessagingPauseState.Paused) MessagingPauseState.Open else current
        }

    /** 登录后：记录不属于当前账号范围时清掉记录和待定裁决；同时释放登出保持。 */
    suspend fun discardIfOutOfScope(
        accountScope: String?,
        credentialHash: String?,
    ): Boolean =
        write("login_changed", releaseHold = true) { current, prefs ->
            val record = (current as? MessagingPauseState.Paused)?.record
            // Comparing with false means that having no record, or a record that cannot be
            // decoded, leaves the state as it is. The hold is still released if the write
            // succeeds.
            if (record?.matchesScope(accountScope, credentialHash) == false) {
                prefs.remove(AppStateKeys.MIGRATION_PENDING_VERDICT)
                MessagingPauseState.Open
            } else {
                current
            }
        }

    /**
     * 对当前记录执行 [step]，按结果推进或清掉记录；只在 Applied 时应用 [alsoApply]。
     *
     * 记录解不出来时按 [PauseStep.Skipped]（corrupt）处理，状态不动。
     */
    private suspend fun transform(
        reason: String,
        alsoApply: PendingVerdictEdit?,
        otherIsNoRecord: Boolean = false,
        step: (MigrationPauseRecord) -> PauseStep,
    ): PauseTransition {
        // NO_RECORD stays the result when the state is not paused, because the step below returns
        // before changing it.
        var transition = PauseTransition.NO_RECORD
        var skipped: String? = null
        val written = write(reason) { current, prefs ->
            val paused = current as? MessagingPauseState.Paused
                ?: return@write current   // 未暂停：原样不动

            // A Paused state whose record failed to decode is treated as skipped with the reason
            // corrupt.
            when (val result = paused.record?.let(step) ?: PauseStep.Skipped("corrupt")) {
                is PauseStep.Skipped -> { transition = PauseTransition.SKIPPED; skipped = result.reason; current }
                PauseStep.OtherExport -> {
                    transition = if (otherIsNoRecord) PauseTransition.NO_RECORD else PauseTransition.SKIPPED
                    skipped = "other_export"
                    current
                }
                is PauseStep.Applied -> {
                    transition = PauseTransition.APPLIED
                    alsoApply?.apply(prefs)
                    // Applied with a null next state ends the pause and removes the key.
                    result.next?.let { MessagingPauseState.Paused(it) } ?: MessagingPauseState.Open
                }
            }
        }
        // A failed write reports WRITE_FAILED, even if the step already set a transition.
        if (!written) return PauseTransition.WRITE_FAILED
        skipped?.let { L.i { "[MigrationPause] event=transition_skipped reason=$reason why=$it" } }
        return transition
    }

    private suspend fun write(
        reason: String,
        keepClosed: Boolean = false,
        releaseHold: Boolean = false,
        step: (MessagingPauseState, MutablePreferences) -> MessagingPauseState,
    ): Boolean =
        // 写盘和发布不受调用方取消影响。
        withContext(NonCancellable) {
        writeMutex.withLock {
        // These defaults are overwritten inside edit. They only matter if edit throws, and then
        // this method returns before using them.
        var before: MessagingPauseState = MessagingPauseState.Open
        var after: MessagingPauseState = MessagingPauseState.Open
        try {
            dataStore.edit { prefs ->
                before = stateOf(prefs[AppStateKeys.MIGRATION_MESSAGE_PAUSE])
                after = step(before, prefs)
                // An unchanged state leaves the pause key alone. Preference edits made by the
                // step, such as removing the pending verdict, are still committed.
                if (after == before) return@edit
                when (val next = after) {
                    is MessagingPauseState.Paused -> next.record?.let {
                        prefs.set(AppStateKeys.MIGRATION_MESSAGE_PAUSE, MigrationPauseRecordCodec.encode(it))
                    }
                    else -> prefs.remove(AppStateKeys.MIGRATION_MESSAGE_PAUSE)
                }
            }
        } catch (e: Exception) {
            // 写失败：不更新、不发布。
            L.e { "[MigrationPause] event=write_failed reason=$reason ${e.stackTraceToString()}" }
            return@withLock false
        }
        // 登出清掉记录后仍向 gate 发布关闭，直到登录校验释放。
        if (keepClosed && before is MessagingPauseState.Paused && after == MessagingPauseState.Open) {
            logoutHold = true
        }
        if (releaseHold) logoutHold = false
        stored = after
        // While the hold is set, an Open result reaches the gate as Paused(null). A new Paused
        // result is published as it is.
        gate.publish(if (logoutHold && after == MessagingPauseState.Open) MessagingPauseState.Paused(null) else after)
        if (before != after) {
            logChange(reason, before, after)
        }
        return@withLock true
        }
        }

    /** 记录暂停状态的变化。 */
    private fun logChange(reason: String, before: MessagingPauseState, after: MessagingPauseState) {
        // The record from after is used first, so a clear still logs the owner of the record it
        // removed.
        val record = (after as? MessagingPauseState.Paused)?.record ?: (before as? MessagingPauseState.Paused)?.record
        val owner = record?.owner?.take(8) ?: "unknown"
        when {
            before == MessagingPauseState.Open && after is MessagingPauseState.Paused ->
                L.i { "[MigrationPause] event=pause_begin owner=$owner phase=${MessagingGate.describe(after)}" }
            else ->
                L.i { "[MigrationPause] event=pause_changed reason=$reason owner=$owner from=${MessagingGate.describe(before)} to=${MessagingGate.describe(after)}" }
        }
    }

    /**
     * 没有键才是无记录；有键时一律是 Paused，解不出来的记录为空。
     */
    internal fun stateOf(raw: String?): MessagingPauseState = when (raw) {
        // Only a missing key means Open. A present key that cannot be decoded gives Paused(null),
        // which keeps the gate closed.
        null -> MessagingPauseState.Open
        else -> MessagingPauseState.Paused(MigrationPauseRecordCodec.decode(raw))
    }

    private companion object {
        // 500ms 起翻倍，30s 封顶
        const val BACKOFF_BASE_MS = 500L
        const val BACKOFF_MAX_MS = 30_000L
        const val BACKOFF_MAX_SHIFT = 6
        /**
         * Attempt 1 waits 500 ms, attempt 2 waits 1000 ms and attempt 6 waits 16000 ms. From
         * attempt 7 the shift is capped at 6, which would give 32000 ms, so the wait is capped to
         * 30000 ms. An attempt of 0 or less is coerced to no shift, giving 500 ms.
         */
        fun backoffMs(attempt: Int): Long =
            (BACKOFF_BASE_MS shl (attempt - 1).coerceIn(0, BACKOFF_MAX_SHIFT)).coerceAtMost(BACKOFF_MAX_MS)
    }
}
