/*
 * Rotates the account's identity key pair by having a fresh pair cross-signed with the current one
 * and sent to the server. Once the server accepts it, the pair is written to user storage in
 * ordered stages, and then favorites are rewrapped from the old to the new private key.
 * renewOrComplete is the only entry point, and it lets one caller run at a time. It reuses a
 * remembered accepted candidate, so a failed local commit can resume without asking the server
 * again. It checks between steps that the signed-in account and credentials have not changed.
 */
package com.jalnoria.android.setting.repo

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.pane.PageOperations
import com.jalnoria.android.chat.crypto.IdentityKeyUtil
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.gif.favorite.FavoriteWriteRepository
import com.jalnoria.android.login.data.RenewIdentityKeyRequestBody
import com.jalnoria.android.login.repo.LoginRepo
import com.jalnoria.android.websocket.internal.util.JsonUtil
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import org.signal.libsignal.protocol.IdentityKeyPair
import org.signal.libsignal.protocol.util.KeyHelper

/**
 * Renews the identity key on the server and then commits it locally in stages.
 * A favorites rewrap failure after renewal is only logged and never restores a
 * retired identity secret.
 *
 * Durability stages:
 * 0 - accepted, first identity field not committed
 * 1 - old identity saved
 * 2 - renewed identity saved
 * 3 - key-generation timestamp saved
 */
@Singleton
class IdentityRotationRepository @Inject constructor(
    private val login: LoginRepo,
    private val encryption: EncryptionDataManager,
    private val users: StorageBoundUserManager,
    private val favorites: FavoriteWriteRepository,
    @Named("application") private val scope: CoroutineScope,
) {
    private val mutex = Mutex()
    /**
     * Holds a server-accepted rotation whose local commit has not finished. It is read and written
     * only while the mutex is held. It is cleared only after a full commit, or when a later call
     * brings a different account or credentials.
     */
    private var accepted: AcceptedCandidate? = null

    /**
     * complete advances localStage in place after each successful storage write, so a retried call
     * skips the stages already saved.
     */
    private data class AcceptedCandidate(
        val account: String,
        val authorization: String?,
        val old: IdentityKeyPair,
        val next: IdentityKeyPair,
        val acceptedAt: Long,
        var localStage: Int = 0,
    )

    suspend fun renewOrComplete(): AccountMutationResult {
        val account = globalServices.myId
        val authorization = users.getUserData()?.baseAuth
        /**
         * Non-blocking, so a second caller gets Busy instead of queuing behind a rotation that may
         * include a network call.
         */
        if (!mutex.tryLock()) return AccountMutationResult.Busy
        /**
         * The work runs in the injected application scope, so a cancelled caller only stops
         * waiting at await; the rotation and the unlock in finally still run.
         */
        return scope.async(Dispatchers.Main.immediate) {
            try {
                // account was read before the lock, so a switch while acquiring it ends the call
                // here.
                if (account != globalServices.myId) return@async AccountMutationResult.StaleAccount
                PageOperations.track("identity-rotation:$account") {
                    val existing = accepted
                    val candidate = if (existing != null) {
                        // A pending candidate from another account or credential set is dropped
                        // rather than committed.
                        if (existing.account != account || existing.authorization != authorization) {
                            accepted = null
                            return@track AccountMutationResult.StaleAccount
                        }
                        existing
                    } else {
                        // A server refusal yields Rejected with no cause and leaves accepted
                        // empty.
                        createAcceptedCandidate(account, authorization)
                            ?: return@track AccountMutationResult.Rejected(null)
                    }
                    // Unlike the checks above, isCurrent also compares against the stored user
                    // data.
                    if (!isCurrent(candidate)) return@track AccountMutationResult.StaleAccount
                    complete(candidate)
                }
            } finally {
                mutex.unlock()
            }
        }.await()
    }

    private suspend fun createAcceptedCandidate(
        account: String,
        authorization: String?,
    ): AcceptedCandidate? {
        val registrationId = KeyHelper.generateRegistrationId(false)
        val next = IdentityKeyUtil.generateIdentityKeyPair()
        val current = encryption.aciIdentityKey
        val nextPublicWithRegistration =
            Base64.encodeBytesWithoutPadding(next.publicKey.serialize()) + registrationId
        // The new key signs its own Base64 public key with the registration id appended as decimal
        // text, so an id of 1234 gives "<key>1234". The current key then signs that signature,
        // tying the new key to the old identity.
        val signature = next.privateKey.calculateSignature(nextPublicWithRegistration.toByteArray())
        val reverse = current.privateKey.calculateSignature(signature)
        val response = withContext(Dispatchers.IO) {
            login.renewIdentityKey(
                JsonUtil.toJson(
                    RenewIdentityKeyRequestBody(
                        Base64.encodeBytesWithoutPadding(next.publicKey.serialize()),
                        registrationId,
                        Base64.encodeBytesWithoutPadding(signature),
                        Base64.encodeBytesWithoutPadding(reverse),
                    )
                )
            )
        }
        // Only status 0 counts as acceptance. The candidate is remembered before any local write,
        // so a later call can finish the commit without renewing again.
        if (response.status != 0) return null
        return AcceptedCandidate(account, authorization, current, next, System.currentTimeMillis())
            .also { accepted = it }
    }

    /**
     * The global id, the stored account and the stored auth must all still match the candidate,
     * and missing user data counts as not current.
     */
    private fun isCurrent(candidate: AcceptedCandidate): Boolean {
        if (candidate.account != globalServices.myId) return false
        val user = users.getUserData() ?: return false
        return user.account == candidate.account &&
            user.baseAuth == candidate.authorization
    }

    private suspend fun complete(candidate: AcceptedCandidate): AccountMutationResult {
        return try {
            if (!isCurrent(candidate)) return AccountMutationResult.StaleAccount
            // Each stage runs only after the previous one was recorded, and the counter advances
            // only after commitStrict returns, so a failure repeats just the failed write on the
            // next call.
            if (candidate.localStage == 0) {
                users.commitStrict(candidate.account) {
                    // Re-checked inside the commit so a credential change between isCurrent and
                    // the write aborts it. The thrown IllegalStateException reaches the outer
                    // catch and becomes AcceptedLocalCommitFailed.
                    check(baseAuth == candidate.authorization) {
                        "Session changed before identity commit"
                    }
                    aciIdentityOldPublicKey =
                        Base64.encodeBytes(candidate.old.publicKey.serialize())
                    aciIdentityOldPrivateKey =
                        Base64.encodeBytes(candidate.old.privateKey.serialize())
                }
                candidate.localStage = 1
            }
            // Returning StaleAccount here keeps accepted set, and the next call drops it if its
            // account or auth differ.
            if (!isCurrent(candidate)) return AccountMutationResult.StaleAccount
            if (candidate.localStage == 1) {
                users.commitStrict(candidate.account) {
                    check(baseAuth == candidate.authorization) {
                        "Session changed before identity commit"
                    }
                    aciIdentityPublicKey =
                        Base64.encodeBytes(candidate.next.publicKey.serialize())
                    aciIdentityPrivateKey =
                        Base64.encodeBytes(candidate.next.privateKey.serialize())
                }
                candidate.localStage = 2
            }
            if (!isCurrent(candidate)) return AccountMutationResult.StaleAccount
            if (candidate.localStage == 2) {
                users.commitStrict(candidate.account) {
                    check(baseAuth == candidate.authorization) {
                        "Session changed before identity commit"
                    }
                    aciIdentityKeyGenTime = candidate.acceptedAt
                }
                candidate.localStage = 3
            }

            // The rewrap runs after stage 3 on the way to Applied. Its failure is logged by
            // exception class only and does not change the result.
            try {
                val oldPrivate = candidate.old.privateKey.serialize()
                val nextPrivate = candidate.next.privateKey.serialize()
                favorites.rewrapOnMasterKeyRotation(
                    oldPrivate,
                    nextPrivate,
                    candidate.account,
                    candidate.authorization,
                )
            } catch (error: CancellationException) {
                // Cancellation is rethrown so it is not reported as a rewrap failure.
                throw error
            } catch (error: Exception) {
                L.w { "[Privacy] favorites_rewrap_failed error=${error.javaClass.simpleName}" }
            }
            // Cleared only here, so every earlier exit leaves the candidate for resumption.
            accepted = null
            L.i { "[Privacy] identity_rotation_applied favorites=attempted" }
            AccountMutationResult.Applied
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // The logged stage tells which of the three writes were already saved before the
            // failure.
            L.e {
                "[Privacy] identity_local_commit_failed stage=${candidate.localStage} " +
                    "error=${error.stackTraceToString()}"
            }
            AccountMutationResult.AcceptedLocalCommitFailed(error)
        }
    }
}
