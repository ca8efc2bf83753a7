package com.jalnoria.android.setting.mvi

import android.os.Looper
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.jobs.SendTestApp
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.setting.repo.AccountMutationRepository
import com.jalnoria.android.setting.repo.AccountMutationResult
import com.jalnoria.android.setting.repo.SettingRepo
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account page's "find me by my custom ID" switch (AccountSettingsViewModel's SetSearch), written on the server and here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SendTestApp::class)
class AccountSettingsTest {
    private val rig = NetworkRig()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val noLogout = object : LogoutManager {
        override fun doLogout() = error("no logout expected")
        override fun doLogoutWithoutRemoveData() = error("no logout expected")
        override fun doMigrationHandoffSignOut() = error("no logout expected")
    }

    @After
    fun close() = rig.close()

    private fun <T> onMainLoop(block: suspend () -> T): T {
        val result = scope.async { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { result.await() }
    }

    @Test
    fun searchByCustomIdIsStoredOnTheServerAndHere() {
        val (number, credential) = rig.register("Ann", "secret-pass-1")
        rig.signIn(credential)
        val account = MemoryAccount(number, withIdentity = false, baseAuth = credential)
        val app = RuntimeEnvironment.getApplication() as SendTestApp
        app.services["getMyId"] = { number }
        val client = ChativeHttpClientModule.provideDefaultClient(
            rig.context, rig.urlManager, { account.getUserData().baseAuth }, Lazy { rig.tokens }, rig.proxy,
        )
        val accounts = AccountMutationRepository(SettingRepo().apply { httpClient = client }, account, client, noLogout, scope)

        assertEquals(AccountMutationResult.Applied, onMainLoop { accounts.setSearch(true) })
        assertEquals(1, account.getUserData().searchByCustomUid)
        val profile = rig.noHeader.okHttpClient.newCall(
            Request.Builder().url(rig.server.url + "v3/directory/profile").header("Authorization", credential).build(),
        ).execute().use { JSONObject(it.body!!.string()) }.getJSONObject("data")
        assertEquals(1, profile.getInt("onlySearchCustomUid"))
    }
}
