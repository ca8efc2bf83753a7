/*
 * Tests encrypted GIF favourites end to end against the rig's server. Each `Device` wires its own
 * favourites graph under the shared account credential but with its own identity. A list written
 * by one device is therefore readable only by a device holding a key that can open it. The test
 * favourites two GIFs on the phone and reads them back on a fresh device. It then rewraps them
 * under a renewed identity and checks which identities can still open the list. Finally it
 * unfavourites one GIF and checks that nothing is left pending.
 */
package com.jalnoria.android.chat.gif

import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.fileshare.FileShareRepo
import com.jalnoria.android.chat.gif.favorite.AttachmentUploadHelper
import com.jalnoria.android.chat.gif.favorite.FavoriteAssetUploader
import com.jalnoria.android.chat.gif.favorite.FavoriteCiphertextFetcher
import com.jalnoria.android.chat.gif.favorite.FavoriteKeyLifecycle
import com.jalnoria.android.chat.gif.favorite.FavoriteKeyRepo
import com.jalnoria.android.chat.gif.favorite.FavoriteOptimisticWriter
import com.jalnoria.android.chat.gif.favorite.FavoriteSource
import com.jalnoria.android.chat.gif.favorite.FavoriteSyncRepository
import com.jalnoria.android.chat.gif.favorite.FavoriteWriteRepository
import com.jalnoria.android.network.MemoryUserManager
import com.jalnoria.android.network.NetworkRig
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Encrypted favourites against the chat server replacement: a GIF favourited on one device shows on
 * another device of the account with the same identity, and after the identity key is renewed
 * (rewrap) only the new identity opens them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FavoritesTest {
    private val rig = NetworkRig()
    /**
     * Registers the account once and keeps its number and credential, which every device of the
     * test shares.
     */
    private val registered = rig.register("Alice", "secret-pass-1")
    private val number = registered.first
    private val credential = registered.second

    /** One device's favourites graph, wired as the component wires it. */
    private inner class Device(identity: MemoryAccount) {
        val users = MemoryUserManager().also { it.update { baseAuth = credential; account = number } }
        private val chat = com.jalnoria.android.network.di.ChativeHttpClientModule.provideChatClient(
            rig.context, rig.urlManager, { users.getUserData().baseAuth }, Lazy { rig.tokens }, rig.proxy,
        )
        val keys = FavoriteKeyRepo(users)
        val sync = FavoriteSyncRepository(chat, rig.urlManager, keys)
        /**
         * The key lifecycle and the write repository each need a later object, so they get a Lazy
         * over these vars. The vars are filled by the also blocks once those objects are built.
         */
        private var writer: FavoriteOptimisticWriter? = null
        private var write: FavoriteWriteRepository? = null
        private val lifecycle = FavoriteKeyLifecycle(sync, keys, EncryptionDataManager(identity), Lazy { write!! })
        private val fetcher = FavoriteCiphertextFetcher(FileShareRepo(), rig.tokens)
        val writeRepo = FavoriteWriteRepository(chat, rig.urlManager, sync, keys, FavoriteAssetUploader(AttachmentUploadHelper(FileShareRepo(), rig.tokens)), lifecycle, Lazy { writer!! })
            .also { write = it }
        val optimistic = FavoriteOptimisticWriter(sync, keys, lifecycle, FavoriteAssetUploader(AttachmentUploadHelper(FileShareRepo(), rig.tokens)),
            GifSendUseCase(rig.context), fetcher, writeRepo, CoroutineScope(Dispatchers.IO)).also { writer = it }

        /**
         * Errors from `ensureKey` are swallowed, so an identity that cannot open the list yields
         * its record list instead of throwing. For a foreign identity that list is empty. Every
         * record must carry a giphy id.
         */
        fun open(): List<String> = runBlocking { sync.fetch(); runCatching { lifecycle.ensureKey() }; sync.records.value.map { it.giphyId!! } }
    }

    @After
    fun close() = rig.close()

    @Test
    fun favouritesFollowTheIdentityAcrossDevicesAndRenewal() = runBlocking {
        val identity = MemoryAccount("alice")
        val phone = Device(identity)
        phone.optimistic.favorite(FavoriteSource.FromRemote("g1", "https://gifs.test/1.webp", 200, 100))
        phone.optimistic.favorite(FavoriteSource.FromRemote("g2", "https://gifs.test/2.webp", 100, 100))
        // The newest favourite comes first.
        assertEquals(listOf("g2", "g1"), phone.sync.records.value.map { it.giphyId })
        assertEquals(listOf("g2", "g1"), Device(identity).open())
        // Another identity cannot open the list.
        assertEquals(emptyList<String>(), Device(MemoryAccount("alice")).open())

        // A second MemoryAccount of the same name has different keys, as the earlier
        // foreign-identity read shows.
        val renewed = MemoryAccount("alice")
        // Both identity private keys are Base64-decoded to raw bytes, the form the rewrap takes.
        val old = identity.getUserData().aciIdentityPrivateKey!!.let(com.jalnoria.android.base.utils.Base64::decode)
        val next = renewed.getUserData().aciIdentityPrivateKey!!.let(com.jalnoria.android.base.utils.Base64::decode)
        // Rewraps the stored favourites from the old key to the new one under the account's
        // credential.
        phone.writeRepo.rewrapOnMasterKeyRotation(old, next, number, credential)
        assertEquals(listOf("g2", "g1"), Device(renewed).open())
        assertEquals(emptyList<String>(), Device(identity).open())

        // The first record is the newest, g2, which leaves only g1.
        phone.optimistic.unfavorite(phone.sync.records.value.first().fileHash)
        assertEquals(listOf("g1"), Device(renewed).open())
        // After the unfavourite has finished, no optimistic change is left pending.
        assertTrue(phone.optimistic.pending.value.isEmpty())
    }
}
