package com.jalnoria.android.app.startup

import com.jalnoria.android.base.user.UserData

/**
 * A signed-in account whose identity key pair is gone can no longer decrypt or sign: it has to
 * sign in again. No account means there is nothing to sign in again to.
 */
fun needsIdentityKeyRelogin(userData: UserData?): Boolean =
    userData != null && !userData.account.isNullOrEmpty() &&
        (userData.aciIdentityPublicKey.isNullOrEmpty() || userData.aciIdentityPrivateKey.isNullOrEmpty())
