/*
 * Tests IdentityRotationRepository against an IdentityRig server under SendTestApp. The app's
 * services map is given this account's number and HTTP client. The first test publishes an
 * identity, adds a favourite and renews. It then checks three things: the old key is kept as the
 * previous key, the new key matches the server's, and a fresh account holding only the new key
 * pair can open the favourites list. The second test changes the number the app reports as signed
 * in, and expects StaleAccount with the user data untouched. renewOrComplete runs through
 * onMainLoop, so work posted to the main looper gets to run.
 */
package com.jalnoria.android.setting.repo

import android.os.Looper
import com.jalnoria.android.IdentityRig
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.fileshare.FileShareRepo
import com.jalnoria.android.chat.gif.GifSendUseCase
import com.jalnoria.android.chat.gif.favorite.AttachmentUploadHelper
import com.jalnoria.android.chat.gif.favorite.FavoriteAssetUploader
import com.jalnoria.android.chat.gif.favorite.FavoriteCiphertextFetcher
import com.jalnoria.android.chat.gif.favorite.FavoriteKeyLifecycle
import com.jalnoria.android.chat.gif.favorite.FavoriteKeyRepo
import com.jalnoria.android.chat.gif.favorite.FavoriteOptimisticWriter
import com.jalnoria.android.chat.gif.favorite.FavoriteSource
import com.jalnoria.android.chat.gif.favorite.FavoriteSyncRepository
import com.jalnoria.android.chat.gif.favorite.FavoriteWriteRepository
import com.jalnoria.android.chat.jobs.SendTestApp
import com.jalnoria.android.login.repo.LoginRepo
import com.jalnoria.android.network.ChativeHttpClient
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Renewing the identity key (Privacy page) replaces it on the server and here in stages, and keeps the favourites. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SendTestApp::class)
class IdentityRotationTest {
    private val app = RuntimeEnvironment.getApplication() as SendTestApp
    private val identity = IdentityRig()
    private val rig = identity.rig
    private val number = identity.number
    private val credential = identity.credential
    private val account = identity.account
    private val chat: ChativeHttpClient = identity.chatClient()
    /**
     * SupervisorJob keeps one failing child from cancelling the scope, which the optimistic writer
     * and the rotation share.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // Set in init, so both services exist before any test body builds the repositories.
        app.services["getMyId"] = { number }
        app.services["getHttpClient"] = { chat }
    }

    @After
    fun close() = identity.close()

    /**
     * Wires the favourites graph by hand. FavoriteKeyLifecycle and FavoriteWriteRepository refer
     * to each other, as do the write repository and the optimistic writer. The later objects are
     * therefore reached through Lazy lambdas over vars assigned afterwards, and a Lazy read before
     * those assignments would throw on !!.
     */
    private fun favourites(encryption: EncryptionDataManager): Pair<FavoriteWriteRepository, FavoriteOptimisticWriter> {
        val keys = FavoriteKeyRepo(account)
        val sync = FavoriteSyncRepository(chat, rig.urlManager, keys)
        var write: FavoriteWriteRepository? = null
        var writer: FavoriteOptimisticWriter? = null
        val lifecycle = FavoriteKeyLifecycle(sync, keys, encryption, Lazy { write!! })
        val uploader = FavoriteAssetUploader(AttachmentUploadHelper(FileShareRepo(), rig.tokens))
        write = FavoriteWriteRepository(chat, rig.urlManager, sync, keys, uploader, lifecycle, Lazy { writer!! })
        writer = FavoriteOptimisticWriter(sync, keys, lifecycle, uploader, GifSendUseCase(rig.context),
            FavoriteCiphertextFetcher(FileShareRepo(), rig.tokens), write, scope)
        return write to writer
    }

    /** Runs [block] off the main thread while the main looper turns, as the app's main thread would. */
    private fun <T> onMainLoop(block: suspend () -> T): T {
        // The block runs on the IO scope. The loop idles the main looper every 10 ms until the
        // block completes, so the await below returns at once.
        val result = scope.async { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // await rethrows the block's exception, if there was one.
        return runBlocking { result.await() }
    }

    @Test
    fun renewalReplacesTheIdentityHereAndOnTheServerAndKeepsTheFavourites() {
        val encryption = EncryptionDataManager(account)
        // An identity is published first, so there is a current key to renew.
        runBlocking { encryption.publishIdentity(credential, keepInstalledIdentity = false) }
        // The key in use before renewal, kept to compare with the old and new keys afterwards.
        val first = account.getUserData().aciIdentityPublicKey!!

        val (write, writer) = favourites(encryption)
        // A favourite exists before renewal, so the test can show it survives.
        runBlocking { writer.favorite(FavoriteSource.FromRemote("g1", "https://gifs.test/1.webp", 10, 10)) }
        val rotation = IdentityRotationRepository(LoginRepo().apply { httpClient = chat }, encryption, account, write, scope)

        assertEquals(AccountMutationResult.Applied, onMainLoop { rotation.renewOrComplete() })
        val user = account.getUserData()
        // The key in use before renewal is kept as the old key.
        assertEquals(first, user.aciIdentityOldPublicKey)
        assertNotEquals(first, user.aciIdentityPublicKey)
        assertTrue(user.aciIdentityKeyGenTime > 0)
        // Trailing '=' padding is trimmed on both sides, so a key encoded with and without Base64
        // padding still matches.
        assertEquals(user.aciIdentityPublicKey!!.trimEnd('='), identity.serverKey()?.trimEnd('='))
        // The favourites key was rewrapped for the new identity: a fresh device with it opens the list.
        val fresh = MemoryAccount(number, withIdentity = false, baseAuth = credential).apply {
            // Only the new key pair is set. This account holds no favourites key of its own.
            update { aciIdentityPublicKey = user.aciIdentityPublicKey; aciIdentityPrivateKey = user.aciIdentityPrivateKey }
        }
        val keys = FavoriteKeyRepo(fresh)
        val sync = FavoriteSyncRepository(chat, rig.urlManager, keys)
        // ensureKey has to fetch the key from the server and open it with the new identity. The
        // write Lazy errors if reached, so this path must only read.
        runBlocking { FavoriteKeyLifecycle(sync, keys, EncryptionDataManager(fresh), Lazy { error("no write") }).ensureKey() }
        // The favourite added before renewal is still listed.
        assertEquals(listOf("g1"), sync.records.value.map { it.giphyId })
    }

    @Test
    fun renewalForAnAccountNoLongerSignedInCommitsNothing() {
        val encryption = EncryptionDataManager(account)
        runBlocking { encryption.publishIdentity(credential, keepInstalledIdentity = false) }
        val before = account.getUserData()
        val (write, _) = favourites(encryption)
        // The app now reports a number other than the account being renewed.
        app.services["getMyId"] = { "+0" }
        val rotation = IdentityRotationRepository(LoginRepo().apply { httpClient = chat }, encryption, account, write, scope)
        assertEquals(AccountMutationResult.StaleAccount, onMainLoop { rotation.renewOrComplete() })
        // The whole user data is compared, so no field may have changed.
        assertEquals(before, account.getUserData())
    }
}
