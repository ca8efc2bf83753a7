/*
 * Implements the user-manager interface over a single in-memory UserData value. By default it
 * generates an identity key pair and stores both halves Base64-encoded, so crypto code finds keys
 * as if the account were signed in. Each change replaces `data` with a changed copy.
 */
package com.jalnoria.android.chat.crypto

import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.user.UserData
import com.jalnoria.android.base.utils.Base64

/** One signed-in account's user data kept in memory, for the crypto tests. */
class MemoryAccount(account: String, withIdentity: Boolean = true, baseAuth: String = "Basic $account") : StorageBoundUserManager {
    /**
     * Replaced, never edited in place; `update` and both clear methods assign a new value.
     */
    private var data = UserData(account = account, baseAuth = baseAuth)

    init {
        // With `withIdentity = false` both key fields stay null, so `publicKey` then throws.
        if (withIdentity) {
            val pair = IdentityKeyUtil.generateIdentityKeyPair()
            data.aciIdentityPublicKey = Base64.encodeBytes(pair.publicKey.serialize())
            data.aciIdentityPrivateKey = Base64.encodeBytes(pair.privateKey.serialize())
        }
    }

    val publicKey: String get() = data.aciIdentityPublicKey!!

    override fun getUserData(): UserData = data
    /**
     * `flush` is ignored: the block runs on a copy, and that copy becomes the data.
     */
    override fun update(flush: Boolean, block: UserData.(UserData) -> Unit) { data = data.copy().also { it.block(it) } }
    override suspend fun commitStrict(account: String, block: UserData.(UserData) -> Unit) {
        // A block meant for another account is refused with an IllegalStateException before
        // anything changes.
        check(account == data.account) { "account changed" }
        update(true, block)
    }
    override suspend fun clearAll() { data = UserData() }
    /**
     * The account stays, while the auth and both identity keys are dropped.
     */
    override suspend fun clearAuthOnly() { data = data.copy(baseAuth = null, aciIdentityPublicKey = null, aciIdentityPrivateKey = null) }
    override suspend fun warmUp() = Unit
}
