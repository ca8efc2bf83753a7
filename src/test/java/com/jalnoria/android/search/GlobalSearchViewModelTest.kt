/*
 * Drives GlobalSearchViewModel with an in-memory GlobalSearchSource. The source records each key
 * passed to recentChats and returns a contact only for "ann". Three keys dispatched 100 ms apart
 * lead to a single search for the trimmed last key. A key with no results sets the NO_RESULTS tip,
 * and Clear brings the state back to a default State().
 */
package com.jalnoria.android.search

import android.os.Looper
import com.jalnoria.android.chat.group.GroupUIData
import com.jalnoria.android.chat.recent.RoomViewData
import com.jalnoria.android.chat.search.SearchChatHistoryViewData
import com.jalnoria.android.search.mvi.GlobalSearchContract
import com.jalnoria.android.search.mvi.GlobalSearchViewModel
import java.time.Duration
import org.jalnoria.app.database.models.ContactorModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Typing is debounced to its last key, a fruitless key says so, and clearing the box returns to the idle page. */
@RunWith(RobolectricTestRunner::class)
class GlobalSearchViewModelTest {

    /**
     * Each search calls recentChats once, so this list shows which keys were actually searched.
     */
    private val asked = mutableListOf<String>()

    private val source = object : GlobalSearchSource {
        override suspend fun recentChats(key: String): List<RoomViewData> = emptyList<RoomViewData>().also { asked += key }
        override suspend fun contacts(key: String) =
            if (key == "ann") listOf(ContactorModel().apply { id = "a"; name = "Ann" }) else emptyList()
        override suspend fun groups(key: String): List<GroupUIData> = emptyList()
        override suspend fun chatHistory(key: String, rooms: Int): List<SearchChatHistoryViewData> = emptyList()
    }

    /**
     * Advances the main looper's clock, which is what lets debounced work scheduled on it run.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun searchesTheLastKeyOnlyAndResetsWhenCleared() {
        val viewModel = GlobalSearchViewModel(source)
        // The last key has spaces around it; the recorded "ann" shows it is trimmed before
        // searching.
        listOf("a", "an", " ann ").forEach { viewModel.dispatch(GlobalSearchContract.Intent.QueryChanged(it)); idle(100) }
        idle(400)
        assertEquals(listOf("ann"), asked)
        // One contact was found, so no tip is shown.
        assertEquals(GlobalSearchContract.Tips.NONE, viewModel.state.value.tips)
        assertEquals(listOf("a"), viewModel.state.value.contacts.map { it.id })
        assertFalse(viewModel.state.value.searching)

        viewModel.dispatch(GlobalSearchContract.Intent.QueryChanged("zed"))
        idle(400)
        assertEquals(GlobalSearchContract.Tips.NO_RESULTS, viewModel.state.value.tips)

        viewModel.dispatch(GlobalSearchContract.Intent.Clear)
        idle(400)
        // After Clear, every field must equal those of a freshly built default state.
        assertEquals(GlobalSearchContract.State(), viewModel.state.value)
    }
}
