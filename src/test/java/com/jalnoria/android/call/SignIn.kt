package com.jalnoria.android.call

import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.forgetEarlierWaitDialog
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import org.json.JSONObject

/**
 * Signs the app in as the first of [accounts] against this rig's server: the server setting, that account's identity
 * keys in the user store, and each account's identity key (from [keys]) published on the server.
 */
fun NetworkRig.signInApp(vararg accounts: Pair<String, String>, keys: Map<String, MemoryAccount> = accounts.associate { it.first to MemoryAccount(it.first) }) {
    forgetEarlierWaitDialog()
    UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, server.url)
    val identity = keys.getValue(accounts[0].first).getUserData()
    globalServices.userManager.update {
        account = accounts[0].first; baseAuth = accounts[0].second
        aciIdentityPublicKey = identity.aciIdentityPublicKey; aciIdentityPrivateKey = identity.aciIdentityPrivateKey
    }
    accounts.forEach { (number, auth) -> request(auth, "PUT", "v1/keys/identity", JSONObject().put("identityKey", keys.getValue(number).publicKey)) }
}
