package com.jalnoria.android.chat.group

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.CompletableDeferred

/**
 * Coalesces concurrent calls that share a [key] so [block] runs once, with every concurrent
 * caller awaiting (and receiving) that single execution's result.
 *
 * Waiters **join** the in-flight execution rather than re-running it.
 *
 * @param K a stable key (assumed to identify equivalent inputs; [block] must not depend on
 *   deliberate per-call differences at the same [key]).
 * @param V the result type; a key's one execution serves all joiners.
 */
class SingleFlight<K, V> {
    /**
     * At most one entry per key, present only while its leader is running block.
     */
    private val inFlight = ConcurrentHashMap<K, Entry<V>>()
    /**
     * Shared by mark() and run starts, so a cutoff and a run's start are ordered on one counter.
     */
    private val ticks = AtomicLong()

    /** Claims a tick for recency checks; a caller that needs a fresh run passes it to [run] as [startedAfter]. */
    fun mark(): Long = ticks.incrementAndGet()

    /**
     * Runs [block] for [key], coalescing concurrent callers onto a single execution.
     *
     * @param startedAfter when set (from [mark]), force a fresh run unless a run has
     *   **begun** since that tick:
     *   - an in-flight run that began **after** [startedAfter] satisfies us → join it, even while it
     *     is still running;
     *   - an in-flight run begun **at or before** [startedAfter] predates our claim → wait for it to
     *     finish, then re-enter as the new leader so [block] runs once our claim is the cutoff.
     */
    suspend fun run(
        key: K,
        startedAfter: Long? = null,
        tag: Any? = null,
        /** Invoked when joining a coalesced execution, with the leader's [tag]. */
        onJoin: (Any?) -> Unit = {},
        block: suspend () -> V,
    ): V {
        while (true) {
            // Every attempt takes a fresh tick. If mark() returned 5, a run started at 4 is waited
            // out and one started at 7 is joined.
            val mine = Entry<V>(ticks.incrementAndGet(), tag, CompletableDeferred())
            val existing = inFlight.putIfAbsent(key, mine)
            if (existing == null) {
                // LEADER: execute once; completing deferred wakes every joiner with this result.
                return try {
                    val v = block()
                    mine.result.complete(v)
                    v
                } catch (t: Throwable) {
                    // Joiners are released with the leader's exception, which is rethrown here too.
                    mine.result.completeExceptionally(t)
                    throw t
                } finally {
                    // Runs after complete, so joiners are already woken. A caller arriving in
                    // between finds the finished entry and joins it, or waits on it and loops if
                    // its cutoff is later.
                    inFlight.remove(key, mine)
                }
            }
            // An in-flight run exists for this key.
            if (startedAfter != null && existing.start <= startedAfter) {
                // It BEGAN before our requested cutoff — wait for it to finish, then re-enter as the
                // new leader so the run actually begins after our mark().
                existing.result.join()
                // Another waiter may win putIfAbsent first; this caller then joins that newer run,
                // since it began after the cutoff.
                continue
            }
            // Either a recency check was requested and it began after our cutoff (so it satisfies us),
            // or none was requested (pure coalescing) — in both cases JOIN the in-flight run,
            // even while it is still running.
            onJoin(existing.tag)
            return existing.result.await()
        }
    }

    private class Entry<V>(val start: Long, val tag: Any?, val result: CompletableDeferred<V>)
}
