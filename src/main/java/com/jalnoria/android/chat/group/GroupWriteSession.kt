/*
 * Records which account and hashed credential opened a group write, and checks whether the
 * signed-in user still matches both.
 */
package com.jalnoria.android.chat.group

import com.jalnoria.android.base.migration.pause.MigrationPauseScope
import com.jalnoria.android.base.user.UserManager

data class GroupWriteSession(
    val accountId: String,
    val creatorLogin: String,
) {
    fun isCurrent(userManager: UserManager): Boolean {
        val user = userManager.getUserData() ?: return false
        // A missing or blank baseAuth gives false before any hashing happens.
        return user.account == accountId &&
            user.baseAuth?.takeIf { it.isNotBlank() }?.let { MigrationPauseScope.credentialHash(it) == creatorLogin } == true
    }
}
