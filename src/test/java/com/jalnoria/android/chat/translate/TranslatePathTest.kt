package com.jalnoria.android.chat.translate

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import org.robolectric.RuntimeEnvironment
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.chat.translate.backend.TranslateBackend
import com.jalnoria.android.chat.translate.model.TranslateModelStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.google.gson.Gson
import dagger.Lazy
import java.io.File
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.DatabaseTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The translate path as the chat runs it: model store, queue and engine over a backend the test gives. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DatabaseTestApp::class)
class TranslatePathTest {

    private class TestBackend(private val supported: Boolean) : TranslateBackend {
        override suspend fun translate(text: String, sourceCode: String, targetCode: String) = "[$targetCode] $text"
        override suspend fun identifyLanguage(text: String): String? = "en"
        override suspend fun warmUp(sourceCode: String, targetCode: String) = Unit
        override suspend fun isModelDownloaded(model: ModelId) = true
        override suspend fun downloadModel(model: ModelId) = Unit
        override fun isSupported() = supported
        override fun releaseClients() = Unit
    }

    private fun path(supported: Boolean): Triple<TranslateModelStore, TranslateEngine, TranslateQueue> {
        val context = RuntimeEnvironment.getApplication()
        val dataStore = PreferenceDataStoreFactory.create { File(context.filesDir, "translate-${System.nanoTime()}.preferences_pb") }
        val backend = TestBackend(supported)
        val store = TranslateModelStore(context, dataStore, DBRoomStore(object : IMessageNotificationUtil {}), Gson(), backend)
        lateinit var queue: TranslateQueue
        val engine = TranslateEngine(store, backend, Lazy { queue })
        queue = TranslateQueue(engine)
        return Triple(store, engine, queue)
    }

    @Test
    fun aReadyModelTranslatesThroughTheQueueAndUnsupportedBackendsWaitForModels() = runBlocking {
        val (store, _, queue) = path(supported = true)
        assertTrue(store.awaitReady(TranslateLang.ZH))
        val result = queue.submit("room", "m1#ZH", "m1", TranslateQueue.Priority.VISIBLE, "hello", TranslateLang.ZH, TranslateMode.AUTO).await()
        assertEquals(TranslateResult.Translated("[zh] hello", "en"), result)

        val (unsupported, engine, _) = path(supported = false)
        assertFalse(unsupported.awaitReady(TranslateLang.ZH))
        assertTrue(engine.translate("hello", TranslateLang.ZH, TranslateMode.MANUAL) is TranslateResult.ModelNotReady)
    }
}
