package com.jalnoria.android.base.widget.sideBar

/**
 * Pure layout logic for [SideBar]: decides which slots are visible for a given height
 * and maps a touch position to a letter index. No Android dependencies.
 *
 * [available], the item heights and the slot height share the same unit.
 */
object SideBarLayout {

    const val MIN_SLOTS = 3 // first letter, '•', last letter

    fun slots(letterCount: Int, available: Float, minItemHeight: Float): List<SideBarSlot> {
        if (letterCount <= 0 || available <= 0f || minItemHeight <= 0f) return emptyList()
        // Number of slots that fit at the minimum height. If every letter fits, nothing collapses.
        val totalSlots = (available / minItemHeight).toInt()
        if (letterCount <= totalSlots) {
            return List(letterCount) { SideBarSlot.Letter(it) }
        }
        if (totalSlots < MIN_SLOTS) return emptyList()
        // An odd count alternates letter, dot, letter, so the first and last letters always show.
        val letterSlots = if (totalSlots % 2 == 0) totalSlots - 1 else totalSlots
        // Example: 26 letters and 8 slots use 7 slots, showing letters 0, 8, 16 and 25. Long math
        // avoids overflow.
        val visibleIndices = (0 until (letterSlots + 1) / 2)
            .map { (it.toLong() * (letterCount - 1) / ((letterSlots + 1) / 2 - 1)).toInt() }
        return buildList {
            visibleIndices.forEachIndexed { position, index ->
                add(SideBarSlot.Letter(index))
                // Adjacent visible indices get no dot between them, so fewer slots may be used.
                visibleIndices.getOrNull(position + 1)
                    ?.takeIf { it - index > 1 }
                    ?.let { add(SideBarSlot.Dot(index + 1, it - 1)) }
            }
        }
    }

    fun letterIndexAt(slots: List<SideBarSlot>, slotHeight: Float, y: Float): Int {
        if (slots.isEmpty() || slotHeight <= 0f) return -1
        // Touches above or below the bar clamp to the first or last slot.
        val position = (y / slotHeight).coerceIn(0f, slots.size.toFloat())
        val slotIndex = position.toInt().coerceAtMost(slots.lastIndex)
        return when (val slot = slots[slotIndex]) {
            is SideBarSlot.Letter -> slot.index
            is SideBarSlot.Dot -> {
                // The position within a dot picks one of its hidden letters. Halfway through
                // Dot(1,7) gives 4.
                val fraction = (position - slotIndex).coerceIn(0f, 1f)
                val span = slot.toIndex - slot.fromIndex
                slot.fromIndex + ((fraction * (span + 1)).toInt()).coerceAtMost(span)
            }
        }
    }
}
