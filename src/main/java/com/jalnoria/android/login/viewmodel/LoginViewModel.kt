package com.jalnoria.android.login.viewmodel

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.migration.MigrationImportLauncher
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.gif.favorite.FavoriteWriteRepository
import com.jalnoria.android.chat.util.Util
import com.jalnoria.android.login.data.AccountData
import com.jalnoria.android.login.data.EmailVerifyData
import com.jalnoria.android.login.entry.AccountSwitchPolicy
import com.jalnoria.android.login.entry.PendingLoginStore
import com.jalnoria.android.login.repo.LoginRepo
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.viewmodel.Resource
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import java.security.MessageDigest
import java.security.SecureRandom
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * Sign-in: a code sent to an email or phone, its check, then this device signed in to the
 * account the code belongs to (see [runSignIn]). A verified code that would replace the local
 * account asks first ([switchPrompt]); one that comes with an importable backup offers it
 * first ([importOffer]).
 */
@HiltViewModel
class LoginViewModel @Inject constructor() : ViewModel() {

    @Inject lateinit var loginRepo: LoginRepo
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var encryptionDataManager: Lazy<EncryptionDataManager>
    @Inject @ChativeHttpClientModule.Chat lateinit var httpClient: Lazy<ChativeHttpClient>
    @Inject lateinit var migrationImportLauncher: MigrationImportLauncher
    @Inject lateinit var pendingLoginStore: PendingLoginStore
    @Inject lateinit var favoriteWriteRepo: Lazy<FavoriteWriteRepository>

    /** A verified sign-in that has not been carried out yet. */
    @Parcelize
    data class PendingSignIn(
        val verificationCode: String,
        val account: String,
        val email: String?,
        val phone: String?,
        val renewToken: String?,
        val newAccount: Boolean = false,
    ) : Parcelable

    internal val mSignInLiveData = MutableLiveData<Resource<AccountData>>()
    val signInLiveData: LiveData<Resource<AccountData>> = mSignInLiveData

    val requestCodeLiveData = MutableLiveData<Resource<Any>>()
    val verifyCodeLiveData = MutableLiveData<Resource<EmailVerifyData>>()

    /** A verified sign-in that would replace the account on this device; confirm before going on. */
    val switchPrompt = MutableLiveData<PendingSignIn?>()

    /** A verified sign-in of an existing account while a backup import is offered. */
    val importOffer = MutableLiveData<PendingSignIn?>()

    internal val newRegistrationId: Int get() = 1 + SecureRandom().nextInt(16380)
    internal var signInIsRestorePath = false
    internal var restoreUseInstalledIdentity = false

    fun requestCode(email: String?, phone: String?) {
        requestCodeLiveData.value = Resource.loading()
        viewModelScope.launch {
            val result = runCatching { loginRepo.requestCode(email, phone) }
            requestCodeLiveData.value = result.fold(
                { if (it.status == 0) Resource.success(Any()) else Resource.error(NetworkException(message = it.reason ?: "")) },
                { Resource.error(NetworkException(message = it.message ?: "")) },
            )
        }
    }

    fun verifyCode(email: String, phone: String, code: String) {
        verifyCodeLiveData.value = Resource.loading()
        viewModelScope.launch {
            runVerifyCodeWithLogin(
                { loginRepo.verifyCode(email.ifEmpty { null }, phone.ifEmpty { null }, code) },
                verifyCodeLiveData, email, phone,
            )
        }
    }

    internal fun failCodeVerify(liveData: MutableLiveData<Resource<EmailVerifyData>>, error: NetworkException) {
        liveData.value = Resource.error(error)
    }

    /** Sends a verified code on: ask before replacing an account, offer an import, or sign in. */
    internal suspend fun routeVerifiedCode(
        data: EmailVerifyData?,
        email: String,
        phone: String,
        liveData: MutableLiveData<Resource<EmailVerifyData>>,
    ) {
        if (data == null || data.account.isBlank() || data.verificationCode.isBlank()) {
            failCodeVerify(liveData, NetworkException(message = ""))
            return
        }
        val pending = PendingSignIn(
            data.verificationCode, data.account, email.ifEmpty { null }, phone.ifEmpty { null },
            data.renewToken, data.newAccount,
        )
        val restore = runCatching { migrationImportLauncher.pendingRestoreSignIn().account }.getOrNull()
        when (AccountSwitchPolicy.decide(restore, userManager.getUserData()?.account, data.account)) {
            AccountSwitchPolicy.Decision.REQUIRE_REPLACEMENT -> switchPrompt.value = pending
            AccountSwitchPolicy.Decision.RESUME_PENDING_RESTORE -> continueSignInAfterPrompt(pending, isRestoreAuto = true)
            else -> if (!data.newAccount && migrationImportLauncher.isImportOffered()) {
                importOffer.value = pending
            } else {
                continueSignInAfterPrompt(pending)
            }
        }
    }

    /** Carries out a verified sign-in, after any prompt it needed; the result lands in [signInLiveData]. */
    fun continueSignInAfterPrompt(signIn: PendingSignIn, isRestoreAuto: Boolean = false) {
        signInIsRestorePath = isRestoreAuto
        restoreUseInstalledIdentity = isRestoreAuto &&
            runCatching { migrationImportLauncher.pendingRestoreSignIn().useInstalledIdentity }.getOrDefault(false)
        mSignInLiveData.value = Resource.loading()
        viewModelScope.launch {
            runSignIn(
                username = signIn.account,
                transferToken = signIn.renewToken.orEmpty(),
                password = Util.getSecret(18),
                verifyFactor = signIn.verificationCode,
                newAccount = signIn.newAccount,
                hashedEmail = hashed(signIn.email),
                hashedPhone = hashed(signIn.phone),
            )
        }
    }

    /** Holds a verified sign-in for 30 minutes while the user goes through a migration first. */
    fun holdSignIn(signIn: PendingSignIn) {
        viewModelScope.launch { pendingLoginStore.save(signIn) }
    }

    /** The proof that the account is carried over; a restore with the installed identity needs none. */
    internal fun transferProofFor(username: String, transferToken: String, installedRestoreSession: Boolean): String? =
        transferToken.takeIf { it.isNotEmpty() && username.isNotEmpty() && !installedRestoreSession }

    /** Publishes the identity key and pre-keys of this device for the new credential. */
    internal suspend fun publishIdentityForSignIn(baseAuth: String, installedRestoreSession: Boolean): BaseResponse<Any> =
        encryptionDataManager.get().publishIdentity(baseAuth, keepInstalledIdentity = installedRestoreSession)

    private fun hashed(value: String?): String {
        if (value.isNullOrBlank()) return ""
        val digest = MessageDigest.getInstance("SHA-256").digest(value.trim().lowercase().toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
