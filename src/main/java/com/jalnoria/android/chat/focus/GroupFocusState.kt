package com.jalnoria.android.chat.focus

import com.google.gson.annotations.SerializedName

/**
 * Persisted Group Focus state: the latest snapshot plus the feature-enable flag. Stored as a Gson
 * JSON string in a single Preferences DataStore key
 * ([com.jalnoria.android.base.storage.AppStateKeys.GROUP_FOCUS_STATE]).
 *
 * [SerializedName] pins the JSON keys so the stored format doesn't depend on property names.
 */
data class GroupFocusState(
    @SerializedName("featureEnabled") val featureEnabled: Boolean = false,
    @SerializedName("focus") val focus: FocusSnapshot = FocusSnapshot(),
    /** The account's own uid as last observed. */
    @SerializedName("ownerUid") val ownerUid: String? = null,
)
