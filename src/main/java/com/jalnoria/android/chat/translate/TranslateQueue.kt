/*
 * Runs translations and barrier blocks one at a time on a single worker coroutine on
 * Dispatchers.Default. submit and barrier add work to a sorted pending set and wake the worker
 * through a conflated channel. The worker drains the set in priority-then-arrival order and
 * completes each work's Deferred. It emits a Completion only if cancelAll has not bumped the
 * generation since that work was queued. One ReentrantLock guards pending, byKey, seq and
 * generationCounter, and cancelOwner and cancelAll remove only translations that have not started
 * yet.
 */
package com.jalnoria.android.chat.translate

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.appScope
import java.util.HashMap
import java.util.TreeSet
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.comparisons.compareBy
import kotlin.concurrent.withLock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class TranslateQueue @Inject constructor(
    private val engine: TranslateEngine,
) {

    /**
     * pending sorts by ordinal, so declaration order is run order: NEW_INCOMING before VISIBLE
     * before BACKGROUND.
     */
    enum class Priority { NEW_INCOMING, VISIBLE, BACKGROUND }

    /** 一次翻译完成（成功或失败）。 */
    data class Completion(
        val owner: String,
        val key: String,
        val messageId: String,
        val target: TranslateLang,
        val result: TranslateResult,
    )

    /**
     * Stamped onto each TranslateWork at submit; cancelAll increments it, so work already running
     * finishes but its completion is not emitted.
     */
    private var generationCounter = 0L

    val generation: Long get() = lock.withLock { generationCounter }

    /**
     * With replay 0, late subscribers miss earlier completions; tryEmit never suspends, and once
     * 64 events wait unconsumed the oldest is dropped.
     */
    private val _completions = MutableSharedFlow<Completion>(
        replay = 0,
        extraBufferCapacity = COMPLETION_BUFFER,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val completions: SharedFlow<Completion> = _completions.asSharedFlow()

    private val lock = ReentrantLock()
    private var seq = 0L
    /**
     * seq is unique per work because it is incremented under the lock, so no two entries compare
     * equal and none is lost as a duplicate; e.g. BACKGROUND seq 1 and VISIBLE seq 5 are polled
     * VISIBLE first.
     */
    private val pending = TreeSet<Work>(compareBy({ it.priority.ordinal }, { it.seq }))
    /**
     * Holds a key from submit until the work is cancelled while queued or runTranslation finishes,
     * so resubmitting a running key returns the running work's Deferred.
     */
    private val byKey = HashMap<String, TranslateWork>()
    /**
     * Several sends before the worker wakes collapse into one wake-up; this loses no work because
     * the worker drains the whole set on each wake.
     */
    private val signal = Channel<Unit>(Channel.CONFLATED)

    init {
        startWorker()
    }

    /**
     * 入队单条翻译。同一 key 已在队列中时复用同一个 Deferred（去重，保留先到者）。
     * 返回 Deferred：调用方可 await。
     */
    fun submit(
        owner: String,
        key: String,
        messageId: String,
        priority: Priority,
        text: String,
        target: TranslateLang,
        mode: TranslateMode,
    ): Deferred<TranslateResult> {
        val work = lock.withLock {
            val existing = byKey[key]
            // The first submission's priority, text, target and mode win; later arguments for the
            // same key are ignored.
            if (existing != null) return@withLock existing
            val w = TranslateWork(
                owner = owner,
                key = key,
                messageId = messageId,
                priority = priority,
                seq = seq++,
                generation = generationCounter,
                text = text,
                target = target,
                mode = mode,
            )
            byKey[key] = w
            pending.add(w)
            w
        }
        signal.trySend(Unit)
        return work.result
    }

    /** 取消指定 owner 的所有未开始任务（正在跑的无法中断）。 */
    fun cancelOwner(owner: String) {
        val dropped = lock.withLock {
            // Only queued translations are taken; a running one has already been polled from
            // pending and cannot be stopped here.
            takePending { it.owner == owner }
        }
        // Deferreds are cancelled outside the lock, so callers awaiting them get a
        // CancellationException.
        dropped.forEach { it.result.cancel() }
        if (dropped.isNotEmpty()) {
            L.i { "[Translate] cancel owner=$owner dropped=${dropped.size}" }
        }
    }

    /** 取消全部未开始任务 + bump generation，使所有在飞翻译的结果被丢弃不 emit。 */
    fun cancelAll() {
        val dropped = lock.withLock {
            // Bumped in the same locked section as the removal, so any work submitted afterwards
            // carries the new generation.
            generationCounter++
            takePending { true }
        }
        dropped.forEach { it.result.cancel() }
        L.i { "[Translate] cancel all dropped=${dropped.size}" }
    }

    /**
     * 在翻译 worker 上下文里（[Dispatchers.Default]）执行 [block]。
     *
     * 与 [submit] 同一串行 worker 排程，按 [Priority.NEW_INCOMING] 优先级、入队顺序执行；挂起期间不阻塞队列调用方
     * （翻译入队等）。cancelAll 不移除它，generation bump 也不影响它。
     * [block] 挂起期间阻塞 worker，直到 [block] 完成才跑下一个任务。
     */
    suspend fun barrier(block: suspend () -> Unit) {
        val work = lock.withLock {
            // The fixed NEW_INCOMING priority lets a barrier run ahead of earlier VISIBLE or
            // BACKGROUND work, but after earlier NEW_INCOMING work.
            BarrierWork(seq++, block).also { pending.add(it) }
        }
        signal.trySend(Unit)
        // If the block is cancelled, done is cancelled too and this await throws.
        work.done.await()
    }

    private fun takePending(predicate: (TranslateWork) -> Boolean): List<TranslateWork> {
        // The matches are collected into a list before removing, so the set is not modified while
        // it is being iterated.
        val removed = pending.filterIsInstance<TranslateWork>().filter(predicate)
        removed.forEach {
            pending.remove(it)
            byKey.remove(it.key)
        }
        return removed
    }

    private fun startWorker() {
        appScope.launch(Dispatchers.Default) {
            while (isActive) {
                signal.receive()
                while (true) {
                    val work = lock.withLock {
                        pending.pollFirst()
                    } ?: break
                    try {
                        when (work) {
                            is TranslateWork -> runTranslation(work)
                            is BarrierWork -> runBarrier(work)
                        }
                    } catch (e: CancellationException) {
                        // Rethrowing ends the loop when the worker is cancelled; any other
                        // exception is logged and the next work runs.
                        throw e
                    } catch (e: Exception) {
                        L.e { "[Translate] worker error: ${e.stackTraceToString()}" }
                    }
                }
            }
        }
    }

    private suspend fun runTranslation(work: TranslateWork) {
        val result = try {
            engine.translate(text = work.text, target = work.target, mode = work.mode)
        } catch (e: CancellationException) {
            // A cancellation coming from the engine while the worker is still active becomes a
            // Failed result instead of stopping the worker.
            if (!currentCoroutineContext().isActive) throw e
            L.w { "[Translate] task cancelled msg=${work.messageId}" }
            TranslateResult.Failed(e)
        } catch (e: Exception) {
            L.e { "[Translate] engine error msg=${work.messageId}: ${e.stackTraceToString()}" }
            TranslateResult.Failed(e)
        }

        // The key is released even when the result is stale; staleness is checked under the lock
        // so it is consistent with cancelAll.
        val stale = lock.withLock {
            byKey.remove(work.key)
            work.generation != generationCounter
        }
        if (stale) {
            L.i { "[Translate] completion dropped msg=${work.messageId} reason=cancelAll" }
        } else {
            _completions.tryEmit(Completion(work.owner, work.key, work.messageId, work.target, result))
        }
        // Completes even when stale, so callers awaiting the Deferred are never left hanging.
        work.result.complete(result)
    }

    private suspend fun runBarrier(work: BarrierWork) {
        try {
            work.block()
        } catch (e: CancellationException) {
            work.done.cancel()
            // Rethrow only if the worker itself is cancelled; otherwise the worker keeps running.
            if (!currentCoroutineContext().isActive) throw e
            return
        } catch (e: Exception) {
            L.w { "[Translate] barrier failed: ${e.stackTraceToString()}" }
        }
        // Also reached after an ordinary exception, so barrier returns normally even if the block
        // failed.
        work.done.complete(Unit)
    }

    private companion object {
        /** 完成事件缓冲；满时丢弃最旧的事件，不阻塞 worker。 */
        const val COMPLETION_BUFFER = 64
    }

    private sealed interface Work {
        val priority: Priority
        val seq: Long
    }

    private class TranslateWork(
        val owner: String,
        val key: String,
        val messageId: String,
        override val priority: Priority,
        override val seq: Long,
        val generation: Long,
        val text: String,
        val target: TranslateLang,
        val mode: TranslateMode,
        val result: CompletableDeferred<TranslateResult> = CompletableDeferred(),
    ) : Work

    private class BarrierWork(
        override val seq: Long,
        val block: suspend () -> Unit,
        val done: CompletableDeferred<Unit> = CompletableDeferred(),
    ) : Work {
        override val priority = Priority.NEW_INCOMING
    }
}
