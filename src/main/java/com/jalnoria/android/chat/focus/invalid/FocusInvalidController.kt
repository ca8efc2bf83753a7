package com.jalnoria.android.chat.focus.invalid

import com.jalnoria.android.base.user.UserData
import com.jalnoria.android.base.utils.getGlobalServices

/** True when the current user has both a non-empty auth token and a non-empty account. */
internal fun hasSignedInUser(): Boolean {
    val userData: UserData? = getGlobalServices().userManager.getUserData()
    // A null user, or a null or empty token or account, counts as signed out.
    return !userData?.baseAuth.isNullOrEmpty() && !userData?.account.isNullOrEmpty()
}
