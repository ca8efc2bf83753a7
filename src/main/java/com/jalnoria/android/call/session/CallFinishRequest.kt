/*
 * Describes how a call ends. Each request holds a reason and an optional string resource for the
 * tip to show. The companion offers fixed requests for a local exit and a timeout, and maps a
 * remote action type to a request.
 */
package com.jalnoria.android.call.session

import androidx.annotation.StringRes
import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.call.R

/**
 * handledWithoutUi defaults to false, and none of the companion requests set it.
 */
data class CallFinishRequest(
    val reason: Reason,
    @StringRes val tipRes: Int?,
    val handledWithoutUi: Boolean = false,
) {
    enum class Reason {
        LOCAL_EXIT,
        REMOTE_HANGUP,
        REMOTE_CALLEND,
        REMOTE_REJECT,
        TIMEOUT,
    }

    companion object {
        /**
         * A local exit shows no tip, so tipRes is null here and any reader of tipRes must allow
         * for null.
         */
        val LOCAL =
            CallFinishRequest(
                reason = Reason.LOCAL_EXIT,
                tipRes = null,
            )

        val TIMEOUT =
            CallFinishRequest(
                reason = Reason.TIMEOUT,
                tipRes = R.string.call_callee_action_noanswer,
            )

        /**
         * Only REJECT and CALLEND get their own reasons, and every other action type becomes
         * REMOTE_HANGUP. CALLEND and that fallback use the same hangup tip and differ only in
         * reason.
         */
        fun remote(type: CallActionType): CallFinishRequest =
            when (type) {
                CallActionType.REJECT ->
                    CallFinishRequest(
                        reason = Reason.REMOTE_REJECT,
                        tipRes = R.string.call_callee_action_reject,
                    )

                CallActionType.CALLEND ->
                    CallFinishRequest(
                        reason = Reason.REMOTE_CALLEND,
                        tipRes = R.string.call_callee_action_hangup,
                    )

                else ->
                    CallFinishRequest(
                        reason = Reason.REMOTE_HANGUP,
                        tipRes = R.string.call_callee_action_hangup,
                    )
            }
    }
}
