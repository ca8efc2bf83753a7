package com.jalnoria.android.base.activity

/** Maps an [ActivityType] to the app's activity class. */
interface ActivityProvider {
    fun getActivityClass(activityType: ActivityType): Class<*>
}
