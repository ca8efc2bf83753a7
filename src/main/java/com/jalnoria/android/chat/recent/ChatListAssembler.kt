package com.jalnoria.android.chat.recent

import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.chat.focus.EffectiveFocus
import com.jalnoria.android.chat.focus.FocusTimeFormat

/**
 * ChatList 组装算法：输入 [ChatListInput]，输出 [ChatListAssembly]，
 * **不依赖 LiveData / LifecycleOwner / Context**。
 *
 * 步骤：
 *
 * 1. **通话合并**——按当前 [CallData] 集合处理：
 *    - 每条 [CallData] 找到对应 [RoomViewData]，绑定 `callData` + `lastActiveTime`；
 *    - `roomId` 不在 `working` 且不在 [ChatListInput.instantCallCache] 的 instant 呼叫，装配兜底条目入缓存；
 *    - **清理**：`callingList` 为空 → 清空所有 `callData` 与缓存；`callData` 指向的 `roomId`
 *      已不在 `callingList` 时置空 `callData` 并释放缓存。
 * 2. **分组**（`instant` + `meeting` + `pinned` + `draft` + `others`）：
 *    - 各分组按 `sortTime` 降序；
 *    - 分组顺序：instant → meeting → pinned → draft → others；
 * 3. **折叠归集**——`focus.active && focus.foldOthers` 时，先对全部房间调 [isFoldable]：
 *    群组 + `callData == null` + 非 instant + 非聚焦组才进 `folded`，其余进入分组；
 *    `folded` 以一个 [ListItem.FoldedGroups] 节点插入 others 中。
 * 4. **静音呈现**——`focus.featureEnabled` 时调 [decorate]，在副本上填 [RoomViewData.focusRowAction]；
 *    **永不写** `conversationSettingEntity.isMute`。
 *
 * @param input 一次性输入快照。
 * @return [ChatListAssembly]：`rows` / `folded` 彼此互斥；
 *   `instantCallCache` 为改写后的 instant 会议缓存。
 */
object ChatListAssembler {

    /**
     * 执行全量组装；返回新快照三字段对象。只改写本地副本，不改 `input.rooms` 中的实例。
     */
    fun assemble(input: ChatListInput): ChatListAssembly {
        val focus = input.focus
        // 1. 拷贝底稿——后续只改副本，不直接改 input.rooms
        var working: MutableList<RoomViewData> = input.rooms.map { it.copy() }.toMutableList()

        // 1.x 聚焦群不在 rooms 中时补入合成的聚焦房间（已删除的聚焦群除外）
        input.synthesizedFocusRoom?.let { synth ->
            if (focus.isFocusedGroup(synth.roomId) && synth.roomId !in input.deletedFocusGids) {
                // This only adds the synthesized room when no copy with that roomId exists, which
                // keeps roomIds unique in working.
                if (working.none { it.roomId == synth.roomId }) working.add(synth.copy())
            }
        }

        // 2. 应用 CallData：绑定已有房间的通话 + 收集 instant 呼叫
        val newInstantCallCache = applyCalls(working, input)

        // 3. 装饰：静音呈现（仅 focus.featureEnabled 时调）
        if (focus.featureEnabled) {
            // Decoration runs before partitioning, so folded rooms also carry a focusRowAction.
            working = working.map { decorate(it, focus) }.toMutableList()
        }

        // 4. 折叠归集：active && foldOthers 时，把非聚焦群组从 working 摘除 → folded。
        val folded: List<RoomViewData>
        val nearItems: List<RoomViewData>
        if (focus.active && focus.foldOthers) {
            // partition keeps order, and folded rooms are left out of nearItems, so a room never
            // appears both in folded and in rows.
            val partitioned = working.partition { isFoldable(it, focus) }
            folded = partitioned.first
            nearItems = partitioned.second
        } else {
            folded = emptyList()
            nearItems = working
        }

        // 5. 分组：instant / meeting / pinned / draft / rest（rest=others）
        val sections = sections(nearItems, newInstantCallCache)

        // 6. 节点展开 + 折叠节点按 sortTime 插入到首个更早的 rest 之前。
        val output = ArrayList<ListItem>(nearItems.size + newInstantCallCache.size + 1)
        for (item in sections.instant + sections.meeting + sections.pinned + sections.draft) {
            output.add(toListItem(item, focus))
        }
        val restItems = sections.rest.map { toListItem(it, focus) }.toMutableList()
        if (folded.isNotEmpty()) {
            val summary = summarize(folded, focus, input.now)
            // The index is looked up in sections.rest but used in restItems, which works because
            // restItems maps rest one-to-one in the same order. The strict < puts the folded node
            // after rooms with an equal sortTime. For example, rest times [90, 70, 50] and a
            // summary time of 60 give index 2, so the node goes before 50. If no room is earlier,
            // the node is appended.
            val insertIndex = sections.rest.indexOfFirst { it.sortTime < summary.sortTime }.let { if (it < 0) restItems.size else it }
            restItems.add(insertIndex, ListItem.FoldedGroups(summary))
        }
        output.addAll(restItems)

        // 7. 折叠列表：置顶在前，置顶与非置顶各自按 sortTime 降序。
        val foldedSorted = folded
            .filter { it.isPinned }
            .sortedByDescending { it.sortTime} + folded
            .filter { !it.isPinned }
            .sortedByDescending { it.sortTime }

        return ChatListAssembly(
            rows = output,
            folded = foldedSorted,
            instantCallCache = newInstantCallCache,
        )
    }

    // =================== 静音呈现（仅呈现层；不写 conversationSettingEntity） ===================

    /**
     * 静音矩阵（呈现侧；不写 `ConversationSettingEntity`、**不**改动 [RoomViewData.isMute]）：
     *
     * | focus.active | isGroup | roomId ∈ gids | effectiveMuted 结果 |
     * |---|---|---|---|
     * | `false`      | 任意     | 任意     | **`null`** |
     * | `true`       | `false`  | 任意     | **`null`** |
     * | `true`       | `true`   | `true`   | `false` |
     * | `true`       | `true`   | `false`  | **`true`** |
     *
     * @return 静音覆盖值；`null` 表示不覆盖。
     */
    fun effectiveMuted(isGroup: Boolean, roomId: String, focus: EffectiveFocus): Boolean? = when {
        focus.active && isGroup -> !focus.isFocusedGroup(roomId)
        else -> null
    }

    // =================== 内部细节 ===================

    /**
     * 折叠资格判定（调用方仅在 `focus.active && focus.foldOthers` 时调）。
     * 仅『群组 + 非 callData + 非 instant + 非聚焦组』才进 `foldable`，单聊/通话中/instant 永不归集。
     */
    private fun isFoldable(room: RoomViewData, focus: EffectiveFocus): Boolean {
        if (room.type != RoomViewData.Type.Group) return false
        if (room.isInstantCall) return false
        if (room.callData != null) return false
        if (focus.isFocusedGroup(room.roomId)) return false
        return true
    }

    private fun toListItem(room: RoomViewData, focus: EffectiveFocus): ListItem =
        if (focus.isFocusedGroup(room.roomId)) ListItem.FocusChat(room) else ListItem.ChatItem(room)

    /** 静音呈现：在 [RoomViewData] **副本** 上填 [RoomViewData.focusRowAction]；**绝不写** `ConversationSettingEntity.isMute`。 */
    private fun decorate(room: RoomViewData, focus: EffectiveFocus): RoomViewData {
        val isFocused = focus.isFocusedGroup(room.roomId)
        // Fallback instant rooms are typed Group, so isInstantCall is needed to keep them out of
        // START/END.
        val isPlainGroup = room.type == RoomViewData.Type.Group && !room.isInstantCall
        return room.copy(
            focusRowAction = when {
                !isPlainGroup -> FocusRowAction.NONE
                isFocused -> FocusRowAction.END
                else -> FocusRowAction.START
            },
        )
    }

    /**
     * FoldedGroupsSummary 组装。
     *   - `anchor` = folded 中 `sortTime` 最大者；数量 / 未读数 / 是否手动未读 / mentionType 聚合；
     *   - mentionType：有 2 取 2，否则有 1 取 1，否则 -1；
     *   - 结束时间标签由 focus.until 派生（[FocusTimeFormat.endLabel]）。
     */
    private fun summarize(
        folded: List<RoomViewData>,
        focus: EffectiveFocus,
        now: Long,
    ): FoldedGroupsSummary {
        // maxBy throws on an empty list; the only caller invokes this when folded is non-empty.
        val anchor = folded.maxBy { it.sortTime }
        // A mentionType of 2 outranks 1. If neither appears, the result is -1 even when rooms hold
        // other values.
        val mentionType = when {
            folded.any { it.mentionType == 2 } -> 2
            folded.any { it.mentionType == 1 } -> 1
            else -> -1
        }
        return FoldedGroupsSummary(
            folded.size,
            folded.sumOf { it.unreadMessageNum },
            folded.any { it.isManualUnread },
            mentionType,
            anchor.roomName,
            anchor.lastDisplayContent,
            anchor.lastActiveTimeText,
            anchor.sortTime,
            focus.until?.let { FocusTimeFormat.endLabel(it, now) },
        )
    }

    /**
     * [sections] 切分出的 5 组，各按 `sortTime` 降序。**注意**：[sections] 不调折叠，传入的房间已去掉折叠项。
     *   - `others` 是上面 4 类（instant 除外的 meeting / pinned / draft 及通话中）都不命中的房间。
     */
    private class Sections(
        val instant: List<RoomViewData>,
        val meeting: List<RoomViewData>,
        val pinned: List<RoomViewData>,
        val draft: List<RoomViewData>,
        val rest: List<RoomViewData>,
    )

    private fun sections(
        working: List<RoomViewData>,
        instantCallCache: Map<String, RoomViewData>,
    ): Sections {
        val pinned = working.filter { it.isPinned && it.callData == null }
        /**
         * Instant calls are excluded here and go to the instant section instead.
         */
        val meeting = working.filter { it.callData != null && it.callData?.type != CallType.INSTANT.type }
        /**
         * Pinned outranks draft. A room with a call never lands in pinned or draft.
         */
        val draft = working.filter { it.draftPreview != null && !it.isPinned && it.callData == null }
        val others = working.filter {
            it.callData == null && it.draftPreview == null && it !in meeting && it !in pinned
        }
        val instantFromRooms = working.filter { it.callData != null && it.callData?.type == CallType.INSTANT.type }
        val instantIds = instantFromRooms.map { it.roomId }.toSet()
        /**
         * Cache entries whose roomId already came from a bound room are dropped, so each instant
         * roomId appears once.
         */
        val instant = instantFromRooms + instantCallCache.values.filter { it.roomId !in instantIds }

        return Sections(
            instant = instant.sortedByDescending { it.sortTime },
            meeting = meeting.sortedByDescending { it.sortTime },
            pinned = pinned.sortedByDescending { it.sortTime },
            draft = draft.sortedByDescending { it.sortTime },
            rest = others.sortedByDescending { it.sortTime },
        )
    }

    /**
     * 把 [CallData] 绑进 [working] 中已存在的 `RoomViewData`，并对不存在的 instant 会议装配兜底；
     * 同时清理已失效的 `callData`。
     *
     * @return 经改写的 instant 会议缓存（key=roomId）。
     */
    private fun applyCalls(
        working: MutableList<RoomViewData>,
        input: ChatListInput,
    ): MutableMap<String, RoomViewData> {
        val list = input.callingList
        val cache = input.instantCallCache.toMutableMap()

        // 3a. callingList 为空 → 清 callData；清缓存
        if (list.isNullOrEmpty()) {
            // These are the copies made in assemble, not the instances in input.rooms.
            for (item in working) item.callData = null
            cache.clear()
        }

        // 3b. 找出 instant 会议：working 与缓存里都没有的 → 装配兜底 item 入缓存
        val knownRoomIds = working.map { it.roomId }
        if (list != null) {
            cache.keys.retainAll(list.keys)
            for ((_, call) in list) {
                val rid = call.roomId
                // An existing cache entry is never replaced, so it keeps the CallData it was
                // created with.
                if (call.type == CallType.INSTANT.type && rid !in knownRoomIds && !cache.containsKey(rid)) {
                    cache[rid] = RoomViewData(
                        roomId = rid,
                        type = RoomViewData.Type.Group,
                        roomName = call.callName ?: input.instantCallDefaultName,
                        lastActiveTime = call.createdAt,
                        unreadMessageNum = 0,
                        isMute = 0,
                        messageSendStatus = null,
                        mentionType = -1,
                        isInstantCall = true,
                        callData = call,
                    )
                }
            }
        }

        // 3c. 已有 callData 的做校验/清理；没有的尝试绑定 callingList 中匹配的通话
        for (item in working) {
            val callBound = item.callData
            if (callBound != null) {
                val rid = callBound.roomId
                if (rid.isNotEmpty()) {
                    if (list != null && list.containsKey(rid)) {
                        // instant 通话仍在，但本房间已不在 callingList 中
                        if (callBound.type == CallType.INSTANT.type && !list.containsKey(item.roomId)) {
                            item.callData = null
                        }
                    } else {
                        // 通话已结束：置空并释放对应 instant 缓存
                        item.callData = null
                        // This releases the fallback entry keyed by the ended call's roomId.
                        cache.remove(rid)
                    }
                }
                // An already bound room is only validated in this pass, never rebound to another
                // call.
                continue
            }
            if (list == null) continue
            // Every call is tried, so when several match, the last one in iteration order wins.
            for ((_, call) in list) {
                bindCall(item, call, input.myId)
            }
        }
        return cache
    }

    private fun bindCall(item: RoomViewData, call: CallData, myId: String?) {
        val rid = item.roomId
        if (rid.isEmpty()) return
        when (call.type) {
            CallType.GROUP.type -> {
                // Group calls bind only to the room whose id equals the call's conversation.
                if (call.conversation.isNullOrEmpty() || rid != call.conversation) return
            }
            CallType.ONE_ON_ONE.type -> {
                val caller = call.caller.uid
                // Calls whose caller is the current user never bind. Other one-on-one calls bind
                // to the room named by the caller's uid.
                if (caller.isNullOrEmpty() || caller == myId) return
                if (caller != rid) return
            }
            else -> return
        }
        item.callData = call
        item.lastActiveTime = call.createdAt
    }
}
