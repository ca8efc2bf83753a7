/*
 * Wraps BarrageMessageView for the call screen. It builds the view's config from whether the call
 * is one-on-one and from the auto-hide time, and hands every message the view sends to the view
 * model.
 */
package com.jalnoria.android.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.user.CallConfig
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.data.BarrageMessageConfig
import com.jalnoria.android.call.ui.barrage.BarrageMessageView
import io.livekit.android.room.Room

/** The barrage list and reactions sheet of the call; what is sent goes to everyone in [room] through the session. */
@Composable
fun CallBarrageMessageSection(
    viewModel: LCallViewModel,
    @Suppress("UNUSED_PARAMETER") callConfig: CallConfig,
    autoHideTimeout: Long,
    isOneVOneCall: Boolean,
    @Suppress("UNUSED_PARAMETER") room: Room,
) {
    // Keyed on both inputs, so the config is rebuilt only when one of them changes. For example,
    // isOneVOneCall true gives CallType.ONE_ON_ONE.type and false gives CallType.GROUP.type.
    val config = remember(isOneVOneCall, autoHideTimeout) {
        BarrageMessageConfig(
            callType = if (isOneVOneCall) CallType.ONE_ON_ONE.type else CallType.GROUP.type,
            displayDurationMillis = autoHideTimeout,
        )
    }
    BarrageMessageView(viewModel, config) { message, type, contentType -> viewModel.sendBarrageMessage(message, type, contentType) }
}
