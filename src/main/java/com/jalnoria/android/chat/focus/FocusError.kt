/*
 * Models focus request failures as a sealed type so callers can handle each case exhaustively;
 * fromStatus turns a numeric server status into one of the singleton cases.
 */
package com.jalnoria.android.chat.focus

/**
 * Focus error model. Server status codes are mapped here.
 */
sealed class FocusError {
    data object InvalidParameter : FocusError()
    data object NoPermission : FocusError()
    data object NoSuchGroup : FocusError()
    data object FeatureDisabled : FocusError()
    data object Conflict : FocusError()

    /**
     * fromStatus never produces this case, and its message may be null.
     */
    data class Network(val message: String?) : FocusError()
    data class Unknown(val status: Int) : FocusError()

    companion object {
        const val STATUS_INVALID_PARAMETER = 1
        const val STATUS_NO_PERMISSION = 2
        const val STATUS_NO_SUCH_GROUP = 3
        const val STATUS_FEATURE_DISABLED = 32
        const val STATUS_CONFLICT = 31

        /**
         * Any status without a matching constant, including zero, maps to Unknown, which keeps the
         * raw value.
         */
        fun fromStatus(status: Int): FocusError = when (status) {
            STATUS_INVALID_PARAMETER -> InvalidParameter
            STATUS_NO_PERMISSION -> NoPermission
            STATUS_NO_SUCH_GROUP -> NoSuchGroup
            STATUS_FEATURE_DISABLED -> FeatureDisabled
            STATUS_CONFLICT -> Conflict
            else -> Unknown(status)
        }
    }
}
