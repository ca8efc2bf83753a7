/*
 * Sealed outcomes of an update check; only Optional and Forced carry the server's
 * CheckUpdateResponse.
 */
package com.jalnoria.android.startup.prompt

import com.jalnoria.android.setting.data.CheckUpdateResponse

sealed interface UpdateCheckState {
    /**
     * Initial state until a check succeeds.
     */
    data object Unknown : UpdateCheckState
    data object NoUpdate : UpdateCheckState
    data class Optional(val response: CheckUpdateResponse) : UpdateCheckState
    data class Forced(val response: CheckUpdateResponse) : UpdateCheckState
}
