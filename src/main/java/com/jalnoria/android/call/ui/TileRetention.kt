package com.jalnoria.android.call.ui

/**
 * Keeps tiles that left the layout around as departing placements until [expire] is called,
 * and marks tiles that appear for the first time as entering.
 */
internal class TileRetention {
    private var current: Map<String, TilePlacement> = mapOf()
    private val departed = linkedMapOf<String, TilePlacement>()
    private val seen = hashSetOf<String>()
    private var entering: Set<String> = setOf()

    private var lastTiles: List<TilePlacement>? = null
    private var lastExpired: Int = -1
    private var lastSnap: Boolean = false
    private var lastDrawn: List<RetainedPlacement> = emptyList()

    fun update(tiles: List<TilePlacement>, snap: Boolean, expired: Int = 0): List<RetainedPlacement> {
        // Returns the cached list while inputs are equal; callers bump expired after expire() so a
        // removal is redrawn.
        if (tiles == lastTiles && snap == lastSnap && expired == lastExpired) return lastDrawn
        if (tiles != lastTiles) {
            val next = tiles.associateBy { it.id }
            val firstCall = lastTiles == null
            for ((id, old) in current) if (id !in next) departed[id] = old
            // A snap drops all departing tiles at once; forget the ones that did not come back
            if (snap) {
                seen.removeAll(departed.keys - next.keys)
                departed.clear()
            }
            // A tile that came back is drawn once, as live, not also as departing.
            for (id in next.keys) departed.remove(id)
            // No fade on the first call or a snap; otherwise only ids never seen, or forgotten by
            // expire or snap, fade in.
            entering = if (!firstCall && !snap) next.keys.filterTo(hashSetOf()) { it !in seen } else emptySet()
            seen.addAll(next.keys)
            current = next
        }
        lastTiles = tiles
        lastSnap = snap
        lastExpired = expired
        val drawn = ArrayList<RetainedPlacement>(tiles.size + departed.size)
        for (tile in tiles) drawn.add(RetainedPlacement(tile, departing = false, entering = tile.id in entering))
        for (dead in departed.values) drawn.add(RetainedPlacement(dead, departing = true, entering = false))
        lastDrawn = drawn
        return drawn
    }

    fun expire(id: String): Boolean {
        if (departed.remove(id) == null) return false
        // Forgetting it makes the id fade in again if it reappears.
        seen.remove(id)
        return true
    }
}
