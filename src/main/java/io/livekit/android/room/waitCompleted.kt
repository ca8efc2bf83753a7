/*
 * Waits for a lightweight ICE reconnect by launching one child job per available observer and
 * polling every 50 ms until all of those jobs have completed. The publisher observer counts only
 * once something has been published. Returns true when the jobs finish, or false early, setting
 * interruptedForFullReconnect, when the engine asks for a full reconnect. The jobs are stored in
 * waitJobs so the caller can reach them.
 */
package io.livekit.android.room

import io.livekit.android.room.util.waitUntilConnected
import io.livekit.android.util.LKLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.waitCompleted(
    engine: RTCEngine,
    waitJobs: Ref.ObjectRef<List<Job>>,
    isFullReconnect: Boolean,
    interruptedForFullReconnect: Ref.BooleanRef,
    retries: Int,
): Boolean {
    //轻量恢复：同时等待订阅和发布两路 ICE 达到 connected。
    // 未发布时仅等待订阅恢复。
    LKLog.i { "[reconnect][ice][${retries + 1}] waiting for ICE reconnect, expectReconnect=${!isFullReconnect}, hasPublished=${engine.hasPublished}" }
    val publisherWaitJob = if (engine.hasPublished) {
        val publisherObserver = engine.publisherObserver
        if (publisherObserver != null) {
            // 用 launch 包装挂起等待。
            launch { publisherObserver.waitUntilConnected() }
        } else {
            // 发布通道已开启但 observer 缺失时告警，避免状态不一致被静默吞掉。
            LKLog.w { "[reconnect][ice][${retries + 1}] publisher observer missing while waiting reconnect" }
            null
        }
    } else {
        null
    }

    val subscriberObserver = engine.subscriberObserver
    val subscriberWaitJob = if (subscriberObserver != null) {
        // 与发布侧保持对称，统一通过 launch 封装挂起等待。
        launch { subscriberObserver.waitUntilConnected() }
    } else {
        // 订阅侧 observer 缺失时告警。
        LKLog.w { "[reconnect][ice][${retries + 1}] subscriber observer missing while waiting reconnect" }
        null
    }

    // If both observers are missing, the list is empty and all() is true at once, so the function
    // returns true without waiting.
    waitJobs.element = listOfNotNull(publisherWaitJob, subscriberWaitJob)
    while (!waitJobs.element.all(Job::isCompleted)) {
        // A full reconnect is never interrupted here; only a lightweight attempt yields to
        // fullReconnectOnNext.
        if (!isFullReconnect && engine.fullReconnectOnNext) {
            interruptedForFullReconnect.element = true
            return false
        }
        delay(50)
    }
    return true
}
