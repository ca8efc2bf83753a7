package com.jalnoria.android.push

/** Where getting an FCM token stands. Without one the app keeps its own message service instead. */
sealed interface FcmInitResult {
    data object Idle : FcmInitResult
    data object Loading : FcmInitResult
    data class Success(val token: String) : FcmInitResult
    /** Google Play services is missing or unusable here ([code] from GoogleApiAvailability). */
    data class PlayServicesUnavailable(val code: Int) : FcmInitResult
    data class Failure(val reason: String) : FcmInitResult
}

enum class ResyncResult { OK, FAIL, SKIP }
