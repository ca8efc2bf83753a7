/*
 * Opens TextPreviewActivity on a long text at a 360 by 740 dp screen and selects a range of its
 * SelectableTextView. It then checks the offered actions, the clipboard after copying, that the
 * page scrolls, and that the close button finishes the page.
 */
package com.jalnoria.android.chat.ui.textpreview

import android.content.ClipboardManager
import android.text.Selection
import android.text.Spannable
import android.view.View
import androidx.core.widget.NestedScrollView
import com.jalnoria.android.chat.R
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.tap
import com.jalnoria.android.setting.texts
import com.jalnoria.android.touch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A message's text on the preview page: a selection offers copy and forward (no translate here), and copy takes just the
 * selection; a text longer than the page scrolls under its close button, which ends the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class TextPreviewTest {
    /**
     * A loopback server is started for this test and closed after it.
     */
    private val server = loopbackServer()

    @After fun tearDown() = server.close()

    @Test
    fun aSelectionOfThePreviewedTextIsCopied() {
        val app = RuntimeEnvironment.getApplication()
        // A short opening line followed by 60 repeated lines makes the text taller than the page,
        // so the scroll check below can pass.
        val long = "see you at noon" + "\nthen the rest of the day".repeat(60)
        val activity = Robolectric.buildActivity(TextPreviewActivity::class.java, TextPreviewActivity.intent(app, long, null, 0L)).setup().get()
        val text = activity.findViewById<SelectableTextView>(R.id.textContent)

        // "see you " is 8 characters, so offsets 8 to 15 (end exclusive) select "at noon".
        Selection.setSelection(text.text as Spannable, 8, 15)
        val copy = app.getString(R.string.chat_message_action_copy)
        // Dropping the long body from the shown texts leaves only the action labels: copy, then
        // forward, with no translate action.
        assertEquals(listOf(copy, app.getString(R.string.chat_message_action_forward)), activity.texts().filter { it != long })
        activity.tap(copy)

        assertEquals("at noon", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        // canScrollVertically(1) is true only while content remains below, which the long text
        // provides.
        assertTrue(activity.findViewById<NestedScrollView>(R.id.rootLayout).canScrollVertically(1))
        activity.findViewById<View>(R.id.btn_close).touch()
        assertTrue(activity.isFinishing)
    }
}
