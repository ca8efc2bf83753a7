/*
 * Signs a user in through a fixed sequence: the sign-in API call with basic credentials,
 * publishing the identity and pre-keys, then fetching an auth token. Only after all three succeed
 * is the session stored in userManager and success posted to mSignInLiveData, followed by a
 * best-effort favorites key step. A non-zero status from the first two steps is thrown as
 * NetworkException and mapped to a localized message in the outer catch. A failed token fetch
 * posts its error directly and returns.
 */
package com.jalnoria.android.login.viewmodel

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.AuthCredentials
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.chat.util.Util
import com.jalnoria.android.login.R
import com.jalnoria.android.login.data.AccountData
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.viewmodel.Resource

/**
 * verifyFactor is sent as the phone field, newAccount only reaches the success payload, and
 * hashedEmail and hashedPhone are stored as given.
 */
internal suspend fun LoginViewModel.runSignIn(
    username: String,
    transferToken: String,
    password: String,
    verifyFactor: String,
    newAccount: Boolean,
    hashedEmail: String,
    hashedPhone: String,
) {
    try {
        val baseAuth = AuthCredentials(username, password).asBasic()
        // A fresh signaling key is generated on every attempt, sent with the sign-in request and
        // saved to userManager only on success.
        val signalingKey = Util.getSecret(52)
        val registrationId = this.newRegistrationId
        // A restore sign-in that reuses the identity already installed on this device.
        val installedRestoreSession =
            signInIsRestorePath && restoreUseInstalledIdentity
        // The transfer proof depends on whether this is a restore that reuses the installed
        // identity.
        val proof = transferProofFor(username, transferToken, installedRestoreSession)
        val signInResp = loginRepo.signIn(
            phone = verifyFactor, authorization = baseAuth, signalingKey = signalingKey,
            pin = "", regId = registrationId, transferProof = proof,
        )
        if (signInResp.status != 0) {
            L.e { "[login] signIn -> signIn API failed, status=${signInResp.status}, reason=${signInResp.reason}" }
            throw NetworkException(
                errorCode = signInResp.status,
                message = signInResp.reason ?: ""
            )
        }

        // The current private key is read before publishing so it can be compared with the key
        // read afterwards; it is null when reading fails.
        val oldAciPrivateKeyBytes = runCatching {
            encryptionDataManager.get().aciIdentityKey.privateKey.serialize()
        }.getOrNull()

        // Publish the identity and register pre-keys with the server.
        val publishResult = publishIdentityForSignIn(baseAuth, installedRestoreSession)
        if (publishResult.status != 0) {
            L.e { "[login] signIn -> registerPreKeys failed, status=${publishResult.status}, reason=${publishResult.reason}" }
            throw NetworkException(
                errorCode = publishResult.status,
                message = publishResult.reason ?: ""
            )
        }

        val httpService = httpClient.get().httpService
        // Unlike the earlier steps, a failure here bypasses the status-code mapping: the server
        // reason is posted as-is and no session data is stored.
        val signInResult = httpService.fetchAuthToken(baseAuth)
        if (signInResult.status != 0) {
            L.e { "[login] signIn -> fetchAuthToken failed, status=${signInResult.status}, reason=${signInResult.reason}" }
            mSignInLiveData.postValue(
                Resource.error(
                    NetworkException(
                        message = signInResult.reason ?: ""
                    )
                )
            )
            return
        }
        // The pending migration fields are reset in the same update that saves the credentials.
        userManager.update(true) {
            this.baseAuth = baseAuth
            this.account = username
            this.signalingKey = signalingKey
            this.microToken = signInResult.data?.token
            this.email = hashedEmail
            this.phoneNumber = hashedPhone
            // Clear any pending migration handoff.
            this.migrationHandoffDoneAt = 0L
            this.migrationHandoffId = ""
        }
        // Success is posted before the favorites step, so a failure there cannot change the
        // reported result.
        mSignInLiveData.postValue(Resource.success(AccountData(newAccount)))

        // After successful login, perform favorites key action
        try {
            // Errors here are only logged as warnings.
            val newAciPrivateKeyBytes = encryptionDataManager.get().aciIdentityKey.privateKey.serialize()
            favoriteWriteRepo.get().onPrimaryLogin(oldAciPrivateKeyBytes, newAciPrivateKeyBytes)
        } catch (e: Exception) {
            L.w { "[login] favorites key action after login failed: ${e.message}" }
        }
    } catch (throwable: Exception) {
        L.e { "[login] signIn -> error: ${throwable.message}" }
        if (throwable is NetworkException) {
            // The code is matched against the thrown status, e.g. 403 gives login_error_not_exist
            // and 500 falls to chat_net_error; NetworkExceptions thrown by the repositories
            // themselves go through the same mapping.
            val errorMessage = when (throwable.errorCode) {
                403 -> ResUtils.getString(R.string.login_error_not_exist)
                400 -> ResUtils.getString(R.string.login_error_verification_failed)
                413 -> ResUtils.getString(R.string.login_error_too_many_attempts)
                else -> ResUtils.getString(com.jalnoria.android.chat.R.string.chat_net_error)
            }
            // Only the localized message is kept; the original error code is not passed on.
            mSignInLiveData.postValue(Resource.error(NetworkException(message = errorMessage)))
        } else {
            // Non-server failures always surface the same stable network-error message.
            mSignInLiveData.postValue(
                Resource.error(SignInTransportFailure(ResUtils.getString(com.jalnoria.android.chat.R.string.chat_net_error)))
            )
        }
    }
}
