/*
 * Turns focus and group mute data into settings UI values: an end label, only while focus is
 * active, and an ordered list of still-notify items built from three flags.
 */
package com.jalnoria.android.chat.focus.settings

import com.jalnoria.android.chat.focus.EffectiveFocus
import com.jalnoria.android.chat.focus.FocusTimeFormat
import com.jalnoria.android.chat.focus.GroupNotifyPolicy

/** 结束文案（仅 active 时，否则为 null）；无结束时间时为 Manual。 */
fun EffectiveFocus.endLabel(now: Long): FocusEnd? =
    if (!active) {
        null
    } else {
        // With no until value, or when FocusTimeFormat gives no label, this falls back to Manual.
        until
            ?.let { FocusTimeFormat.endLabel(it, now) }
            ?.let { label -> FocusEnd.At(time = label.time, tomorrow = label.tomorrow) }
            ?: FocusEnd.Manual
    }

fun GroupNotifyPolicy.MuteOptions.stillNotifyItems(): List<StillNotifyItem> =
    stillNotifyItems(
        mentionMe = mentionMe,
        mentionAll = mentionAll,
        groupCall = groupCall,
    )

fun EffectiveFocus.othersStillNotify(): List<StillNotifyItem> =
    stillNotifyItems(
        mentionMe = othersAllowMentionMe,
        mentionAll = othersAllowMentionAll,
        groupCall = othersAllowGroupCall,
    )

/**
 * Order is fixed; for example (true, false, true) gives [MENTION_ME, GROUP_CALL], and all false
 * gives an empty list.
 */
private fun stillNotifyItems(
    mentionMe: Boolean,
    mentionAll: Boolean,
    groupCall: Boolean,
): List<StillNotifyItem> =
    buildList {
        if (mentionMe) add(StillNotifyItem.MENTION_ME)
        if (mentionAll) add(StillNotifyItem.MENTION_ALL)
        if (groupCall) add(StillNotifyItem.GROUP_CALL)
    }
