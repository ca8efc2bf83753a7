/*
 * Enumerates three hand-off states, with ordinals 0, 1 and 2 following declaration order.
 */
package com.jalnoria.android.migration.v2.handoff

enum class HandoffState {
    READY,
    DATA_ONLY,
    NONE,
}
