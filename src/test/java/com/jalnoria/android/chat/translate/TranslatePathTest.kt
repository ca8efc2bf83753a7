/*
 * Builds the translation chain from real parts over a stub backend and checks it end to end.
 * path() wires a TranslateModelStore on a fresh preferences file, a TranslateEngine and a
 * TranslateQueue; the engine reaches the queue through a Lazy because each needs the other. The
 * stub prefixes the target code and always detects English, so results are predictable strings
 * such as "[zh] hello". The tests cover a supported versus an unsupported backend, a queue barrier
 * that times out, and which on-screen messages AutoTranslateCoordinator translates.
 */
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.jalnoria.app.database.DatabaseTestApp
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.network.NetworkRig
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TranslateStatus
import jalnoria.android.messageserialization.model.TranslateTargetLanguage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.jalnoria.app.database.hydration.MessageHydrator
import org.jalnoria.app.database.hydration.WcdbMessageChildRowLoader
import org.jalnoria.app.database.wcdb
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

    /**
     * translate returns the text prefixed by "[targetCode] ". identifyLanguage answers "en" every
     * time, and every model reports as downloaded. Only isSupported varies, and the tests expect
     * awaitReady to follow it.
     */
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
        // DataStore allows one active instance per file, so each call takes a name made unique by
        // nanoTime. A second path() in the same test therefore never reuses the first one's file.
        val dataStore = PreferenceDataStoreFactory.create { File(context.filesDir, "translate-${System.nanoTime()}.preferences_pb") }
        val backend = TestBackend(supported)
        val store = TranslateModelStore(context, dataStore, DBRoomStore(object : IMessageNotificationUtil {}), Gson(), backend)
        // The engine is given a Lazy that reads queue only when first asked, and the next line
        // assigns queue before any translation runs. Reading it before that would throw
        // UninitializedPropertyAccessException.
        lateinit var queue: TranslateQueue
        val engine = TranslateEngine(store, backend, Lazy { queue })
        queue = TranslateQueue(engine)
        return Triple(store, engine, queue)
    }

    @Test
    fun aReadyModelTranslatesThroughTheQueueAndUnsupportedBackendsWaitForModels() = runBlocking {
        val (store, _, queue) = path(supported = true)
        // With a supported backend the store reports ZH as ready before anything is submitted.
        assertTrue(store.awaitReady(TranslateLang.ZH))
        val result = queue.submit("room", "m1#ZH", "m1", TranslateQueue.Priority.VISIBLE, "hello", TranslateLang.ZH, TranslateMode.AUTO).await()
        // Worked value: target code "zh" and text "hello" give "[zh] hello". The second field is
        // the stub's detected "en".
        assertEquals(TranslateResult.Translated("[zh] hello", "en"), result)

        val (unsupported, engine, _) = path(supported = false)
        assertFalse(unsupported.awaitReady(TranslateLang.ZH))
        // Even a MANUAL request gets ModelNotReady when the store never became ready.
        assertTrue(engine.translate("hello", TranslateLang.ZH, TranslateMode.MANUAL) is TranslateResult.ModelNotReady)
    }

    @Test
    fun aBarrierThatTimesOutLeavesTheQueueTranslating() = runBlocking {
        val (store, _, queue) = path(supported = true)
        assertTrue(store.awaitReady(TranslateLang.ZH))
        // The barrier block fails on its own 10 ms timeout, and runCatching swallows the
        // TimeoutCancellationException. The submit that follows must still finish within 5 s, so
        // the queue is not left blocked behind the failed barrier.
        runCatching { queue.barrier { withTimeout(10) { delay(1_000) } } }
        val result = withTimeout(5_000) {
            queue.submit("room", "m1#ZH", "m1", TranslateQueue.Priority.VISIBLE, "hello", TranslateLang.ZH, TranslateMode.AUTO).await()
        }
        assertEquals(TranslateResult.Translated("[zh] hello", "en"), result)
    }

    @Test
    fun theCoordinatorTranslatesOnlyOthersPlainMessagesOnScreenAndAnyMessageOnRequest() = runBlocking {
        val (store, engine, queue) = path(supported = true)
        assertTrue(store.awaitReady(TranslateLang.ZH))
        val rooms = DBRoomStore(object : IMessageNotificationUtil {})
        rooms.createRoomIfNotExist(For.Account("ann"))
        // The room's translate setting names ZH, the target that the on-screen pass is expected to
        // use.
        rooms.updateTranslateSetting("ann", TranslateLang.ZH.setting)
        val rig = NetworkRig()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // The coordinator runs on its own IO scope, which the finally block cancels after closing
        // it. The settings Lazy throws if it is ever read.
        val coordinator = AutoTranslateCoordinator(
            For.Account("ann"), scope, queue, engine, store, TestBackend(supported = true), DBMessageStore(rooms), rooms,
            ConversationSettingsManager(rig.chat, rooms, Lazy { error("no settings applied") }), MessageHydrator(WcdbMessageChildRowLoader(wcdb)),
        )
        // Four candidates: another's plain text, the user's own text, a text with mode 1, and one
        // that holds only a link.
        val theirs = TextChatMessage("a1", "ann", 1L, 1L, message = "hello")
        val mine = TextChatMessage("m1", "me", 2L, 2L, message = "my words", isMine = true)
        val confidential = TextChatMessage("c1", "ann", 3L, 3L, message = "secret", mode = 1)
        val link = TextChatMessage("l1", "ann", 4L, 4L, message = "https://example.org/x")
        // A blocking poll on the test thread: it checks every 20 ms for up to 10 s, and check
        // throws, naming what was awaited, once the deadline passes.
        fun waitFor(what: String, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) { check(System.currentTimeMillis() < end) { "timed out waiting for $what" }; Thread.sleep(20) }
        }
        try {
            // Order used here: the messages are handed over first, then start, then the visible
            // range naming all four ids.
            coordinator.onWindowAssembled(listOf(theirs, mine, confidential, link))
            coordinator.start()
            coordinator.onVisibleRange(listOf("a1", "m1", "c1", "l1"), VisibleReason.FIRST_SCREEN)
            waitFor("the visible translation") { coordinator.overlay.value["a1"]?.translateStatus == TranslateStatus.ShowCN }
            assertEquals("[zh] hello", coordinator.overlay.value["a1"]!!.translatedContentCN)
            // Keys of exactly {a1} show that the own text, the mode-1 text and the link were all
            // skipped on screen.
            assertEquals(setOf("a1"), coordinator.overlay.value.keys)

            // A manual request is not held to that filter: the own text is translated too, to
            // "[zh] my words".
            coordinator.translateManually(mine, TranslateTargetLanguage.ZH)
            waitFor("the manual translation") { coordinator.overlay.value["m1"]?.translateStatus == TranslateStatus.ShowCN }
            assertEquals("[zh] my words", coordinator.overlay.value["m1"]!!.translatedContentCN)
        } finally {
            coordinator.close()
            scope.cancel()
            rig.close()
        }
    }
}
