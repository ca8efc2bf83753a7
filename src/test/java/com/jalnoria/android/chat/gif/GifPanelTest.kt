package com.jalnoria.android.chat.gif

import android.os.Looper
import com.jalnoria.android.network.NetworkRig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The inline GIF panel against the server's GIF routes: trending, a mood tab, search, favourite. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GifPanelTest {
    private val rig = NetworkRig().also { it.signIn(it.register("Alice", "secret-pass-1").second) }

    @After
    fun close() = rig.close()

    private fun awaitState(viewModel: GifPanelViewModel, done: (GifPanelContract.State) -> Boolean): GifPanelContract.State {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(viewModel.state.value)) {
            check(System.currentTimeMillis() < deadline) { "panel stuck at ${viewModel.state.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return viewModel.state.value
    }

    private fun nextEffect(viewModel: GifPanelViewModel): GifPanelContract.Effect {
        var effect: GifPanelContract.Effect? = null
        val thread = Thread { effect = runBlocking { withTimeout(10_000) { viewModel.effect.first() } } }.apply { start() }
        while (thread.isAlive) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return effect!!
    }

    @Test
    fun trendingMoodSearchAndFavourite() {
        listOf("g1" to "happy cat", "g2" to "sad dog", "g3" to "happy dance").forEach { (id, title) ->
            rig.server.store.addGif(id, title, rig.server.url + "gif/$id.webp", 200, 100)
        }
        val viewModel = GifPanelViewModel(GifRepository(rig.chat, rig.urlManager), GifSendUseCase(rig.context))
        val trending = awaitState(viewModel) { !it.isLoading && (it.items.isNotEmpty() || it.loadError) }
        assertEquals(listOf("g1", "g2", "g3"), trending.items.map { it.id })
        assertEquals(2f, trending.items.first().aspectRatio)

        viewModel.dispatch(GifPanelContract.Intent.SelectTab(GifPanelContract.GifTab.MOOD_SAD))
        val mood = awaitState(viewModel) { it.currentTab == GifPanelContract.GifTab.MOOD_SAD && !it.isLoading && it.items.isNotEmpty() }
        assertEquals(listOf("g2"), mood.items.map { it.id })

        viewModel.dispatch(GifPanelContract.Intent.Search("dance"))
        assertEquals(listOf("g3"), awaitState(viewModel) { it.searchItems.isNotEmpty() }.searchItems.map { it.id })
        viewModel.dispatch(GifPanelContract.Intent.Search("no-such-gif"))
        assertTrue(awaitState(viewModel) { it.searchEmpty }.searchItems.isEmpty())

        val item = trending.items.first()
        viewModel.dispatch(GifPanelContract.Intent.FavoriteGif(item))
        assertEquals(GifPanelContract.Effect.FavoriteRemote("g1", item.webpUrl, 200, 100), nextEffect(viewModel))
    }
}
