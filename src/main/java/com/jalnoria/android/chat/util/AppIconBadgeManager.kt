package com.jalnoria.android.chat.util

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The unread count on the launcher icon. Launchers read it from the number of the newest message
 * notification, so the count is kept here and set on each notification posted.
 */
@Singleton
class AppIconBadgeManager @Inject constructor(@ApplicationContext private val context: Context) {
    @Volatile
    var badgeNum: Int = 0
        private set

    fun updateAppIconBadgeNum(count: Int) {
        badgeNum = count.coerceAtLeast(0)
    }
}
