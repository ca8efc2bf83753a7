package com.jalnoria.android.setting.repo

import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.setting.mvi.ScreenLockContract
import javax.inject.Inject

class ScreenLockSettingsRepository @Inject constructor(private val users: UserManager) {

    fun accountId(): String = getGlobalServices().myId

    fun read(): ScreenLockContract.State {
        val user = users.userData
        // A missing user reads as no pattern, no passcode, path shown and no timeout.
        return ScreenLockContract.State(
            pattern = !user?.pattern.isNullOrEmpty(),
            passcode = !user?.passcode.isNullOrEmpty(),
            showPath = user?.patternShowPath ?: true,
            timeout = user?.passcodeTimeout,
        )
    }

    /** True when the user has neither an email nor a phone number bound. */
    fun needsBinding(): Boolean {
        val user = users.userData
        // A missing user also counts as needing binding, since both checks see null.
        return user?.email.isNullOrEmpty() && user?.phoneNumber.isNullOrEmpty()
    }

    /** Instant toggle. */
    fun setShowPath(enabled: Boolean) {
        users.update { patternShowPath = enabled }
    }

    fun setTimeout(seconds: Int) {
        users.update { passcodeTimeout = seconds }
    }

    /**
     * Clears [kind] and its credential together, but only against [accountId].
     *
     * The account is checked before the update and checked again inside it, so
     * if the active account changed in between the update is a no-op.
     * Returns whether anything was cleared.
     */
    fun disable(accountId: String, kind: ScreenLockContract.Kind): Boolean {
        // Cheap early exit: a mismatched account returns false without touching user data.
        if (accountId != this.accountId()) return false
        var cleared = false
        users.update {
            // Second check inside the update: if the account switched since the first check, no
            // field is touched and cleared stays false.
            if (account != accountId) return@update
            cleared = true
            when (kind) {
                ScreenLockContract.Kind.Pattern -> {
                    pattern = null
                    // Resetting showPath to true matches the default that read() reports when
                    // nothing is stored.
                    patternShowPath = true
                    patternAttempts = 0
                }
                ScreenLockContract.Kind.Passcode -> {
                    passcode = null
                    passcodeAttempts = 0
                    passcodeAutoMisses = 0
                }
            }
        }
        return cleared
    }
}
