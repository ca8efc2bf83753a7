/*
 * Holds either a Success with a FocusSnapshot or a Failure with a FocusError.
 */
package com.jalnoria.android.chat.focus

/**
 * Focus 业务操作结果。
 */
sealed class FocusResult {
    data class Success(val focus: FocusSnapshot) : FocusResult()

    data class Failure(val error: FocusError) : FocusResult()
}
