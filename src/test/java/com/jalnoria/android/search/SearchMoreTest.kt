/*
 * Inserts five contacts named "Star 1" to "Star 5" and types "star" in SearchActivity. It waits
 * until the contacts "more" row is shown, checks that the preview holds three rows, then touches
 * the row and expects SearchMoreActivity to be started. That page is built from the captured
 * intent and must list all five. Both waits share one ten-second deadline.
 */
package com.jalnoria.android.search

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.R
import com.jalnoria.android.touch
import java.time.Duration
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.ContactorModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A category's "View more" row opens its whole list on the search-more page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class SearchMoreTest {
    @Test
    fun viewMoreOpensTheWholeCategoryBeyondThePreviewRows() {
        // Five matches are more than the three preview rows, which is what brings up the "more"
        // row.
        getWcdb().contactor.insertObjects((1..5).map { n -> ContactorModel().apply { id = "c$n"; name = "Star $n" } })
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.edittext_search_input).setText("star")
        val more = search.findViewById<android.view.View>(R.id.cl_search_contacts_more)
        val end = System.currentTimeMillis() + 10_000
        // isShown is true only once the view and all its ancestors are visible and attached.
        while (!more.isShown && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(3, search.findViewById<RecyclerView>(R.id.recyclerview_contacts).adapter!!.itemCount)
        more.touch()
        // Reading nextStartedActivity consumes the recorded intent.
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(SearchMoreActivity::class.java.name, intent.component!!.className)

        // Building the page from the same intent passes it whatever extras the search page put
        // there.
        val page = Robolectric.buildActivity(SearchMoreActivity::class.java, intent).setup().get()
        val result = page.findViewById<RecyclerView>(R.id.recyclerview_result)
        // The safe call keeps the loop waiting while the adapter is still unset.
        while (result.adapter?.itemCount != 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(5, result.adapter!!.itemCount)
    }
}
