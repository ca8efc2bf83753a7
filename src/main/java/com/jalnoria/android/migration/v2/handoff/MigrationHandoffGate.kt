package com.jalnoria.android.migration.v2.handoff

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.user.UserData
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Local half of the reinstall handoff protocol: what this install can offer (sender, legacy app)
 * and whether it may receive one (receiver, v2 app). "Registered" is tri-state, not boolean.
 */
@Singleton
class MigrationHandoffGate @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userManager: StorageBoundUserManager,
) {

    fun localState(userData: UserData? = userManager.userData): HandoffState {
        // Without an account, any leftover keys or tokens still count as NONE.
        if (userData == null || userData.account.isNullOrEmpty()) return HandoffState.NONE
        // All five fields are required. Any one empty with an account present yields DATA_ONLY.
        val hasMaterial = !userData.baseAuth.isNullOrEmpty()
                && !userData.microToken.isNullOrEmpty()
                && !userData.signalingKey.isNullOrEmpty()
                && !userData.aciIdentityPublicKey.isNullOrEmpty()
                && !userData.aciIdentityPrivateKey.isNullOrEmpty()
        return if (hasMaterial) HandoffState.READY else HandoffState.DATA_ONLY
    }

    /** Sender side: can this install offer a one-click transfer? */
    fun canHandOver(): Boolean {
        // The legacy app is only ever a sender, and the v2 app only a receiver.
        if (!PeerApps.isLegacy(context)) return false
        return localState() == HandoffState.READY
    }

    /**
     * Receiver side: can this install take one? Only a pristine install may receive.
     */
    fun canReceive(): Boolean {
        if (PeerApps.isLegacy(context)) return false
        val state = localState()
        if (state != HandoffState.NONE) {
            L.i { "[MigrationV2][Handoff] receive blocked: this install already holds account material state=$state" }
        }
        // DATA_ONLY blocks receiving too, not just READY.
        return state == HandoffState.NONE
    }
}
