package com.jalnoria.android.call.session

import com.jalnoria.android.base.call.CallRole
import com.jalnoria.android.base.user.CallConfig
import com.jalnoria.android.call.CallIntent

/** What one call session is started with. */
data class CallSessionParams(
    val callIntent: CallIntent,
    val callRole: CallRole,
    val callConfig: CallConfig = CallConfig(),
    val e2eeEnable: Boolean = true,
)
