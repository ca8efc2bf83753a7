package com.jalnoria.android.call.core

/** Receives the rotated pixel size of a member's video frames as they are first seen. */
interface CallFrameSizeSink {
    fun onFrameSize(id: String, width: Int, height: Int, seenAtNanos: Long)
}

/** A member's frame size and when it was seen. */
data class FrameSize(val id: String, val width: Double, val height: Double, val seenAtNanos: Long)

/**
 * Frame sizes by member id. A size is delivered only for a member of the current roster; sizes of
 * members not yet in it are held and delivered when they join. A report older than the one held
 * for that member is dropped.
 */
class CallFrameSizeCache(private val clock: () -> Long) {
    private val sizes = HashMap<String, FrameSize>()
    private var memberIds: Set<String> = emptySet()

    fun onFrameSize(id: String, width: Int, height: Int, seenAtNanos: Long): FrameSize? {
        val held = sizes[id]
        if (held != null && held.seenAtNanos > seenAtNanos) return null
        val size = FrameSize(id, width.toDouble(), height.toDouble(), seenAtNanos)
        sizes[id] = size
        return size.takeIf { id in memberIds }
    }

    /** Sets the roster; returns the held sizes of members that have just joined. Sizes of members who left are dropped. */
    fun onMembers(members: List<com.jalnoria.android.call.layout.CallMember>): List<FrameSize> {
        val ids = members.map { it.id }.toSet()
        val joined = ids - memberIds
        memberIds = ids
        sizes.keys.retainAll { it in ids || sizes[it]!!.seenAtNanos > clock() - HOLD_UNKNOWN_NANOS }
        return joined.mapNotNull { sizes[it] }
    }

    fun sizeOf(id: String): FrameSize? = sizes[id]?.takeIf { id in memberIds }

    private companion object {
        /** How long a size of someone not (yet) in the roster is held. */
        const val HOLD_UNKNOWN_NANOS = 10_000_000_000L
    }
}

/**
 * The screen share's size: the publication's dimensions until frames of the shared screen arrive,
 * then the frame size, kept while the same sharer goes on sharing.
 */
class ShareSize {
    var current: com.jalnoria.android.call.layout.ScreenShare? = null
        private set
    private var measured = false

    fun onPublished(published: com.jalnoria.android.call.layout.ScreenShare?): com.jalnoria.android.call.layout.ScreenShare? {
        val held = current
        if (published == null || held == null || held.sharerId != published.sharerId || !measured) {
            measured = false
            current = published
        }
        return current
    }

    /** Returns the new share size when a frame of the current sharer changes it; null otherwise. */
    fun onFrame(sharerId: String, width: Int, height: Int): com.jalnoria.android.call.layout.ScreenShare? {
        val held = current ?: return null
        if (held.sharerId != sharerId || width <= 0 || height <= 0) return null
        measured = true
        if (held.width == width.toDouble() && held.height == height.toDouble()) return null
        return com.jalnoria.android.call.layout.ScreenShare(sharerId, width.toDouble(), height.toDouble()).also { current = it }
    }
}
