/*
 * Decides, once per frame, which call participants hold the first visibleCount seats of a
 * persistent id order. stepScheduler rebuilds the order and timing maps from the previous
 * SchedulerState and the current participants. It then swaps at most one waiting member with one
 * seated member, using score and isEligible to choose them. keepOnly prunes a state to a set of
 * ids, and applyOrder sorts a participant list by the state's order. Each call returns a new
 * state, which the caller passes back in on the next frame.
 */
package com.jalnoria.android.call.layout

/**
 * 调度器：依据 now / 说话 / 视频开关 / 驻留时间决定 order 里谁排进前 visibleCount 位，
 * 只原位交换坐次。纯函数，返回新 state。
 */
fun createScheduler(): SchedulerState = SchedulerState(
    order = emptyList(),
    promotedAt = emptyMap(),
    speakingSince = emptyMap(),
    videoSince = emptyMap(),
    lastSpokeAt = emptyMap()
)

fun stepScheduler(
    prev: SchedulerState,
    participants: List<Participant>,
    now: Long,
    visibleCount: Int,
    paused: Boolean,
    cfg: LayoutConfig
): SchedulerState {
    val byId = participants.associateBy { it.id }
    val local = participants.firstOrNull { it.isLocal }

    // 1. 维护 order：按 id 持久化；新成员按到场序追加；成员离开即剔除；本地恒排最前
    val order = prev.order.filter { byId.containsKey(it) }.toMutableList()
    for (p in participants) {
        if (!order.contains(p.id)) order.add(p.id)
    }
    if (local != null) {
        val rest = order.filter { it != local.id }
        // Moving the local member to index 0 keeps it seated whenever visibleCount is at least 1,
        // and step 4 never picks it to leave.
        order.clear(); order.add(local.id); order.addAll(rest)
    }

    // 2. 复制 map，维护说话累计 / 开摄像头起算 / 最近说话时刻
    val promotedAt = LinkedHashMap<String, Long>()
    val speakingSince = LinkedHashMap<String, Long>()
    val videoSince = LinkedHashMap<String, Long>()
    val lastSpokeAt = LinkedHashMap<String, Long>()
    for (p in participants) {
        prev.promotedAt[p.id]?.let { promotedAt[p.id] = it }
        prev.lastSpokeAt[p.id]?.let { lastSpokeAt[p.id] = it }

        if (p.speaking) {
            // Keeping the earlier start time lets speaking time add up across frames. A frame
            // without speaking drops the entry, so the next speech restarts the count.
            speakingSince[p.id] = prev.speakingSince[p.id] ?: now
            lastSpokeAt[p.id] = now
        }
        // videoSince works the same way: turning the camera off drops the entry and restarts the
        // count.
        if (isCameraOn(p)) videoSince[p.id] = prev.videoSince[p.id] ?: now
    }

    fun finish(order: List<String>) =
        SchedulerState(order.toList(), promotedAt.toMap(), speakingSince, videoSince, lastSpokeAt)

    // While paused, the timing maps still advance but the seats stay fixed.
    if (paused || visibleCount >= order.size) return finish(order)

    // 3. 找谁可以顶上来：候选区里评分最高、且达资格（持续说话 ≥ promoteSpeakingMs，或摄像头开着累计 ≥ promoteVideoMs）
    var inIdx = -1
    // Only positions from visibleCount onward are waiting candidates. On a tied score the earlier
    // position wins because the comparison is strict.
    for (i in visibleCount until order.size) {
        if (!isEligible(byId, now, speakingSince, cfg, videoSince, order[i])) continue
        if (inIdx < 0 || score(byId, lastSpokeAt, now, cfg, order[i]) >
            score(byId, lastSpokeAt, now, cfg, order[inIdx])
        ) inIdx = i
    }
    if (inIdx < 0) return finish(order)

    // 4. 找座位里评分最低的可下（换入已满 holdMs + 非本地）
    var outIdx = -1
    for (i in visibleCount - 1 downTo 0) {
        val id = order[i]
        if (local != null && id == local.id) continue
        val pa = promotedAt[id]
        // A member promoted less than holdMs ago stays seated, even if it has the lowest score.
        if (pa != null && now - pa < cfg.holdMs) continue
        if (outIdx < 0 || score(byId, lastSpokeAt, now, cfg, id) <
            score(byId, lastSpokeAt, now, cfg, order[outIdx])
        ) outIdx = i
    }
    if (outIdx < 0) return finish(order)

    // 5. 严格高分才交换，同分不动（防抖）；换入者记下 promotedAt
    if (score(byId, lastSpokeAt, now, cfg, order[inIdx]) >
        score(byId, lastSpokeAt, now, cfg, order[outIdx])
    ) {
        // For example, a waiting speaker scoring 3 replaces a seated member scoring 1. A waiting
        // camera-on member scoring 2 does not replace a seated camera-on member who also scores 2.
        val tmp = order[inIdx]; order[inIdx] = order[outIdx]; order[outIdx] = tmp
        // tmp holds the incoming id, so its promotion time starts its holdMs window.
        promotedAt[tmp] = now
    }

    return finish(order)
}

/**
 * cameraOn, when not null, overrides videoOn.
 */
private fun isCameraOn(p: Participant): Boolean = p.cameraOn ?: p.videoOn

// 评分：同票靠 order 里的位置自然决胜。
private fun score(
    byId: Map<String, Participant>,
    lastSpokeAt: Map<String, Long>,
    now: Long,
    cfg: LayoutConfig,
    id: String
): Int {
    val p = byId[id] ?: return 0
    if (p.speaking) return 3
    if (isCameraOn(p)) return 2
    val lastSpoke = lastSpokeAt[id]
    // With recentSpeakMs 5000, a member who last spoke 4000 ms ago scores 1, and one who last
    // spoke 6000 ms ago scores 0.
    if (lastSpoke != null && now - lastSpoke <= cfg.recentSpeakMs.toLong()) return 1
    return 0
}

// 资格：说话要"持续说话 ≥ promoteSpeakingMs"；开摄像头要"持续开着 ≥ promoteVideoMs"。
private fun isEligible(
    byId: Map<String, Participant>,
    now: Long,
    speakingSince: Map<String, Long>,
    cfg: LayoutConfig,
    videoSince: Map<String, Long>,
    id: String
): Boolean {
    val p = byId[id] ?: return false
    // getValue relies on step 2 having written speakingSince for every speaking participant and
    // videoSince for every camera-on participant.
    if (p.speaking && now - speakingSince.getValue(id) >= cfg.promoteSpeakingMs) return true
    if (isCameraOn(p) && now - videoSince.getValue(id) >= cfg.promoteVideoMs) return true
    return false
}

// 按 id 剪枝：只保留 ids 里的条目
fun keepOnly(state: SchedulerState, ids: Set<String>): SchedulerState {
    val order = state.order.filter { ids.contains(it) }
    return SchedulerState(
        order = order,
        promotedAt = state.promotedAt.filterKeys { ids.contains(it) },
        speakingSince = state.speakingSince.filterKeys { ids.contains(it) },
        videoSince = state.videoSince.filterKeys { ids.contains(it) },
        lastSpokeAt = state.lastSpokeAt.filterKeys { ids.contains(it) }
    )
}

// 排坐次：按 state.order 重排 participants（状态没涵盖的排在尾部）。
fun applyOrder(participants: List<Participant>, state: SchedulerState): List<Participant> {
    val rank = HashMap<String, Int>()
    state.order.forEachIndexed { i, id -> rank[id] = i }
    // sortedWith is stable, so participants missing from the order keep their input order and come
    // after all ranked ones.
    return participants.sortedWith(compareBy({ rank[it.id] ?: 1_000_000_000 }))
}
