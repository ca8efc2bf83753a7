/*
 * Bundles room models, drafts of any type D, effective focus and deleted group ids together.
 */
package com.jalnoria.android.chat.recent

import com.jalnoria.android.chat.focus.EffectiveFocus
import org.jalnoria.app.database.models.RoomModel

internal data class RoomInputs<D>(
    val roomModels: List<RoomModel>,
    val drafts: D,
    val focus: EffectiveFocus,
    val deletedGids: Set<String>,
)
