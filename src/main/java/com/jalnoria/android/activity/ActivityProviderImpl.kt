/*
 * Maps each ActivityType value to its concrete activity class, so code that knows only
 * ActivityProvider can obtain the app's activity classes; the provider holds no state and returns
 * classes without starting anything.
 */
package com.jalnoria.android.activity

import com.jalnoria.android.IndexActivity
import com.jalnoria.android.MainActivity
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.activity.ActivityType
import com.jalnoria.android.call.CriticalAlertActivity
import com.jalnoria.android.call.LIncomingCallActivity
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailActivity
import com.jalnoria.android.search.SearchActivity
import com.jalnoria.android.setting.BackgroundConnectionSettingsActivity
import com.jalnoria.android.setting.NotificationSettingsActivity
import com.jalnoria.android.setting.ProxySettingsActivity

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Scoped as a singleton, so one instance serves every injection site.
 */
@Singleton
class ActivityProviderImpl @Inject constructor() : ActivityProvider {
    override fun getActivityClass(activityType: ActivityType): Class<*> {
        // The when is an expression with no else branch, so it compiles only while every
        // ActivityType case is listed; a new type must be mapped here before the code builds.
        return when (activityType) {
            ActivityType.MAIN -> MainActivity::class.java
            ActivityType.INDEX -> IndexActivity::class.java
            ActivityType.SEARCH -> SearchActivity::class.java
            ActivityType.CONTACT_DETAIL -> ContactDetailActivity::class.java
            ActivityType.L_INCOMING_CALL -> LIncomingCallActivity::class.java
            ActivityType.CRITICAL_ALERT -> CriticalAlertActivity::class.java
            ActivityType.BACKGROUND_CONNECTION_SETTINGS -> BackgroundConnectionSettingsActivity::class.java
            ActivityType.PROXY_SETTINGS -> ProxySettingsActivity::class.java
            ActivityType.NOTIFICATION_SETTINGS -> NotificationSettingsActivity::class.java
        }
    }
}
