package com.jalnoria.android.base.notification

/**
 * One channel as probed at the boundary: importance, whether it carries a sound, and the
 * user's lockscreen-visibility preference. Classifiers stay pure over these numbers with no
 * Android types.
 */
data class ChannelReading(
    val importance: Int,
    val hasSound: Boolean,
    val lockscreenVisibility: Int = VISIBILITY_NO_OVERRIDE,
    /**
     * [NotificationChannel.hasUserSetImportance]: whether the user (not the app) touched
     * this channel. Defaults to true.
     */
    val userSetImportance: Boolean = true,
) {
    /**
     * The default for lockscreenVisibility, so a reading built without that value counts as having
     * no lockscreen override.
     */
    companion object {
        /** Lockscreen visibility value meaning no override ([NotificationManager#VISIBILITY_NO_OVERRIDE]). */
        const val VISIBILITY_NO_OVERRIDE = -1000
    }
}
