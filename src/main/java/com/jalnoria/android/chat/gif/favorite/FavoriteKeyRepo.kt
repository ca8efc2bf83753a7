package com.jalnoria.android.chat.gif.favorite

import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.Base64
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton

/** The favourites key (favKey) of the signed-in account, kept in the user data. */
@Singleton
class FavoriteKeyRepo @Inject constructor(private val userManager: UserManager) {

    fun currentKey(): ByteArray? = userManager.getUserData()?.favKey?.takeIf { it.isNotEmpty() }?.let(Base64::decode)

    fun currentKeyId(): String? = userManager.getUserData()?.favKeyId

    fun save(key: ByteArray) = userManager.update(true) {
        favKey = Base64.encodeBytes(key)
        favKeyId = keyIdOf(key)
        favKeyVersion += 1
    }

    /** True while [account] is signed in with [authorization]. */
    fun matchesSession(account: String, authorization: String?): Boolean =
        userManager.getUserData()?.let { it.account == account && it.baseAuth == authorization } == true

    companion object {
        /** The id the server keeps beside the list, telling which key sealed it. */
        fun keyIdOf(key: ByteArray): String =
            MessageDigest.getInstance("SHA-256").digest(key).take(8).joinToString("") { "%02x".format(it) }
    }
}
