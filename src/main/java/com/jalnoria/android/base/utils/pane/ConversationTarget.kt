package com.jalnoria.android.base.utils.pane

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Identifies a conversation to open, with optional sub-page targeting (jump + centered source).
 */
@Parcelize
data class ConversationTarget(
    val kind: Kind,
    val id: String,
    val jumpTimestamp: Long? = null,
    val sourceType: String? = null,
    val source: String? = null,
) : Parcelable {
    enum class Kind { ONE_ON_ONE, GROUP }

    /**
     * A null, zero or negative jumpTimestamp all mean no jump; only a positive value counts.
     */
    val hasJump: Boolean get() = (jumpTimestamp ?: 0L) > 0
}
