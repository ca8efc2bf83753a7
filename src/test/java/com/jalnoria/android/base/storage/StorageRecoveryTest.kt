package com.jalnoria.android.base.storage

import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/** The app starts on DataStore files it cannot read: each is replaced by its recovery value, and sign-in works again. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StorageRecoveryTest {
    // The app's files folder as Robolectric lays it out; the Application is created only when first asked for.
    private val stores = RuntimeEnvironment.getTempDirectory().createIfNotExists("org.jalnoria.temptalk-dataDir")
        .resolve("files/datastore").toFile().apply { mkdirs() }

    @Test fun unreadableStoresAreRecoveredAtStart() = runBlocking {
        val garbage = ByteArray(64) { 0xFF.toByte() }
        listOf("secure_user.pb", "secure_config.pb", "app_state.preferences_pb").forEach { stores.resolve(it).writeBytes(garbage) }

        val app = RuntimeEnvironment.getApplication() as TempTalkApplication
        val user = app.userManager.getUserData()
        assertNotNull("the user store stays unreadable", user)
        assertNull(user!!.account)
        val secure = (app.userManager as StorageBoundUserManagerImpl).secureUserStore
        assertTrue(secure.data.first().isSetupFinished)
        app.appStateDataStore.data.first()

        app.userManager.update(true) { account = "alice"; baseAuth = "Basic YQ==" }
        assertTrue(secure.data.first().accountInfoString.contains("alice"))
        assertEquals("alice", app.userManager.getUserData()?.account)
    }
}
