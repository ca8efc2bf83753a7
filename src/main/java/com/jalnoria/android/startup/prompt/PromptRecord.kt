package com.jalnoria.android.startup.prompt

import com.google.gson.annotations.SerializedName

/**
 * Persisted shape for one permission's prompt history, serialized with Gson.
 *
 * All fields have defaults so a record missing some of them still deserializes, with the
 * missing fields falling back to their defaults.
 */
data class PromptRecord(
    @SerializedName("shownCount") val shownCount: Int = 0,
    @SerializedName("declines") val declines: Int = 0,
    @SerializedName("snoozeUntil") val snoozeUntil: Long = 0L,
    @SerializedName("lastShownAt") val lastShownAt: Long = 0L,
    /** When a dialog was launched whose outcome is still pending. */
    @SerializedName("showingSince") val showingSince: Long = 0L,
    /** When a system request was issued whose result hasn't been read yet. */
    @SerializedName("pendingActionAt") val pendingActionAt: Long = 0L,
    @SerializedName("systemDenials") val systemDenials: Int = 0,
    @SerializedName("rationaleBefore") val rationaleBefore: Boolean = false,
    /** The version fingerprint of the eligibility condition that last let this prompt show. */
    @SerializedName("offerKey") val offerKey: String? = null,
    /** A lower bound on when this prompt may be offered again. */
    @SerializedName("floorUntil") val floorUntil: Long = 0L,
    /** The user switched prompting off for this permission. */
    @SerializedName("switchedOff") val switchedOff: Boolean = false,
)
