package com.jalnoria.android.migration.v2.handoff

import android.app.KeyguardManager
import android.content.Context
import com.jalnoria.android.base.user.UserData

/**
 * Which authentication a handoff requires.
 *
 * - [APP_LOCK] — the app's own passcode or pattern is set.
 * - [DEVICE_CREDENTIAL] — no app lock, but the device is secured by a password/PIN/pattern.
 * - [NONE] — neither is set; no authentication required.
 */
object HandoffAuthPolicy {

    enum class Method { APP_LOCK, DEVICE_CREDENTIAL, NONE }

    fun required(context: Context, userData: UserData?): Method =
        when {
            // App lock wins over the device credential. Either a passcode or a pattern is enough,
            // and a null userData counts as no app lock.
            !userData?.passcode.isNullOrEmpty() || !userData?.pattern.isNullOrEmpty() -> Method.APP_LOCK
            isDeviceSecure(context) -> Method.DEVICE_CREDENTIAL
            else -> Method.NONE
        }

    private fun isDeviceSecure(context: Context): Boolean =
        try {
            (context.getSystemService(KeyguardManager::class.java)?.isDeviceSecure) ?: false
        } catch (e: Throwable) {
            // Any failure reading the keyguard counts as not secure, so required never throws
            // here.
            false
        }
}
